/*
 * Shows one booked lesson: the instrument and class time, its music scores, requirement subjects
 * and text, and the device-test state. It also offers actions to edit and delete scores, open web
 * pages, share an observe link and join the live class. onResume calls getData, which sends
 * LessonID and refills musicScoreList and LessonReqSubjectList in place, then notifies the
 * adapters built on them. Edit mode is classroomMusicScoreAdapter.isEditing; each score's selected
 * flag holds the selection, and getSelectedResult sums it up into isAllselected and the delete
 * button's style. newInstance supplies context and lessonID, and several methods cast context to
 * PLFragmentsActivity, so it must be one.
 */
package com.seldato.task.peilian.ui.study;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.bean.MusicScore;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.store.FinishTestDelegate;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.ui.adapter.ClassroomMusicScoreAdapter;
import com.seldato.task.peilian.ui.adapter.YaoqiuAdapter;
import com.seldato.task.peilian.ui.schedule.YuepuListActivity;
import com.seldato.task.peilian.ui.views.DeviceTest;
import com.seldato.task.peilian.utils.AppPermissionUtil;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.seldato.task.peilian.wxapi.WXShare;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoshiFragment extends BaseNaviFragment implements FinishTestDelegate {

    @BindView(R.id.list1)
    RecyclerView musicScoreListView;
    @BindView(R.id.list2)
    RecyclerView listView2;
    @BindView(R.id.testmsg)
    TextView testmsgView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.allselect)
    TextView allselectBtn;
    @BindView(R.id.editpanel)
    FrameLayout editpanel;
    @BindView(R.id.deletebtn)
    Button deletebtn;
    @BindView(R.id.join)
    Button joinBtn;
    @BindView(R.id.input)
    TextView input;
    @BindView(R.id.yaoqiumessage)
    TextView yaoqiumessage;
    /**
     * Sent as LessonID with every request and added to each page URL; it is only set through
     * newInstance.
     */
    String lessonID;
    ClassroomMusicScoreAdapter classroomMusicScoreAdapter;
    List<MusicScore> musicScoreList;
    /**
     * Stays null until a getData response has been parsed up to this field, so the share button
     * reports an error before then.
     */
    String ClassObserveUrl;
    YaoqiuAdapter yaoqiuAdapter;
    List<String> LessonReqSubjectList;
    @BindView(R.id.editbtn)
    TextView editbtn;
    @BindView(R.id.callteacher)
    Button callteacherBtn;

    /**
     * True when every score is selected; recalculated by getSelectedResult and flipped by the
     * all-select button.
     */
    boolean isAllselected;
    /**
     * Action to run after the next successful load: 1 opens the score picker, 2 opens the
     * requirement page, 0 means none.
     */
    int auto = 0;

    /**
     * Sets fields directly instead of using arguments; the list fields are created by the
     * constructor.
     */
    public static JiaoshiFragment newInstance(Context context, String LessonID, int auto) {
        JiaoshiFragment fragment = new JiaoshiFragment();
        fragment.context = context;
        fragment.lessonID = LessonID;
        fragment.auto = auto;
        return fragment;
    }

    public JiaoshiFragment() {
        // Created once here and never replaced, so the adapters made in afterCreate keep working
        // on these same list objects.
        musicScoreList = new ArrayList<>();
        LessonReqSubjectList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the score picker or a web page shows the
        // lesson's current data.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jiaoshi;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        musicScoreListView.setLayoutManager(new LinearLayoutManager(context));
        classroomMusicScoreAdapter = new ClassroomMusicScoreAdapter(musicScoreList);
        musicScoreListView.setAdapter(classroomMusicScoreAdapter);

        classroomMusicScoreAdapter.addChildClickViewIds(R.id.selectdBtn);
        classroomMusicScoreAdapter
                .setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles only the tapped score, then getSelectedResult recomputes isAllselected
                // so the all-select icon can match. For example, selecting the last unselected of
                // three turns it to selected.
                if (view.getId() == R.id.selectdBtn) {
                    musicScoreList.get(position).selected = !musicScoreList.get(position).selected;
                    classroomMusicScoreAdapter.notifyItemChanged(position);
                    getSelectedResult();
                    Drawable drawable = context.getDrawable(
                            isAllselected? R.mipmap.selected:R.mipmap.unselected);
                    allselectBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                }
            }
        });

        classroomMusicScoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In edit mode a row tap only takes part in selection and does not open the score
                // page.
                if (classroomMusicScoreAdapter.isEditing)
                    return;
                Intent intent = new Intent(context, WebHtmlActivity.class);
                intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.musiclist));
                intent.putExtra("title", "乐谱列表");
                // Builds a query string such as ?LessonID=L&MusicScoreID=M for the tapped row.
                intent.putExtra(WebHtmlActivity.urlParams, "?LessonID=" + lessonID + "&MusicScoreID="+musicScoreList.get(position).MusicScoreID);
                startActivity(intent);

            }
        });

        yaoqiuAdapter = new YaoqiuAdapter(LessonReqSubjectList);
        listView2.setLayoutManager(new LinearLayoutManager(context));
        listView2.setAdapter(yaoqiuAdapter);



        input.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toReqView();
            }
        });


        allselectBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Has an effect only in edit mode, which changeEditStatus enters only when the
                // list is not empty.
                if (classroomMusicScoreAdapter.isEditing) {
                    isAllselected = !isAllselected;
                    for (MusicScore score : musicScoreList) {
                        score.selected = isAllselected;
                    }
                    // Restyles the delete button for the new selection.
                    getSelectedResult();

                    Drawable drawable = context.getDrawable(
                            isAllselected? R.mipmap.selected:R.mipmap.unselected);
                    allselectBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // Every row's flag changed, so all rows are rebound rather than one.
                    classroomMusicScoreAdapter.notifyDataSetChanged();
                }
            }
        });

        joinBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                joinClassroom();
            }
        });

        callteacherBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reports an error instead of sharing when no load has yet set the observe URL.
                if (ClassObserveUrl != null) {
                    WXShare.shareUrl(context, 0, ClassObserveUrl, "上课提醒");
                } else {
                    handleError("系统错误[没有监课网址]");
                }

            }
        });

        UserDefault userDefault = UserDefault.def(context);
        // Reads the stored test result once at creation; finishTest repeats this after a test is
        // run.
        if (userDefault.getDevicetest()) {
            testmsgView.setText("设备已通过检测");
        } else {
            testmsgView.setText("设备检测未通过，为确保您的上课质量请再次检测~");
        }
    }

    /**
     * Returns true for an empty list, since no score is found unselected.
     */
    boolean getdidAllselected() {
        for (MusicScore score : musicScoreList) {
            if (!score.selected) {
                return false;
            }
        }
        return true;
    }

    void getData() {



        Map<String, String> map = new HashMap<>();
        map.put("LessonID", lessonID);
        IonUtils.getJsonResult(context, NetWork.GetLessonInfo, map, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject json) {
                if (e == null) {
                    try {
                        // Cleared as the answer comes, so each reload replaces the lists instead of
                        // appending to them, even with two reloads in flight.
                        musicScoreList.clear();
                        LessonReqSubjectList.clear();
                        // A missing or null field makes a get or getAs call throw. The catch then
                        // shows what was read and an error; the fields after it keep their
                        // previous state.
                        JsonObject data = json.get("Data").getAsJsonObject();
                        ClassObserveUrl = data.get("ClassObserveUrl").getAsString();
                        JsonArray list = data.get("LessonMusicScoreList").getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement element : list) {
                            MusicScore musicScore = gson.fromJson(element, MusicScore.class);
                            musicScoreList.add(musicScore);
                        }
                        title.setText("成功预约" + data.get("MusicInstName").getAsString() + "陪练课");
                        date.setText(data.get("ClassTime2").getAsString());

                        list = data.get("LessonReqSubjectList").getAsJsonArray();

                        for (JsonElement element : list) {
                            JsonObject obj = element.getAsJsonObject();
                            String s = obj.get("SubjectOptionName").getAsString();
                            LessonReqSubjectList.add(s);
                        }
                        // An empty requirement text shows the default yaoqiumsg string instead of
                        // a blank line.
                        if (data.get("LessonReqTextCont").getAsString().length() == 0) {
                            yaoqiumessage.setText(R.string.yaoqiumsg);
                        } else {
                            yaoqiumessage.setText(data.get("LessonReqTextCont").getAsString());
                        }
                        yaoqiuAdapter.notifyDataSetChanged();

                        // INVISIBLE hides the edit button but keeps its space in the layout when
                        // there are no scores.
                        editbtn.setVisibility(musicScoreList.size()==0?View.INVISIBLE:View.VISIBLE);
                        classroomMusicScoreAdapter.notifyDataSetChanged();

                        // Resetting auto to 0 before navigating makes the action run once, not
                        // again on the reload that follows onResume.
                        if (auto == 1) {
                            auto = 0;
                            toYupuList();
                        } else if (auto == 2){
                            auto = 0;
                            toReqView();
                        }

                    } catch (Exception ex) {
                        // Both lists were cleared and may be partly refilled, so the adapters are
                        // told to redraw whatever they now hold.
                        yaoqiuAdapter.notifyDataSetChanged();
                        classroomMusicScoreAdapter.notifyDataSetChanged();
                        handleError("获取数据失败");
                    }
                } else {
                    handleError(e);
                }
            }
        });

    }

    /**
     * Called through FinishTestDelegate once a DeviceTest dialog ends. It re-reads the stored flag
     * and updates the message.
     */
    @Override
    public void finishTest() {

        UserDefault userDefault = UserDefault.def(context);

        if (userDefault.getDevicetest()) {
            testmsgView.setText("设备已通过检测");
        } else {
            testmsgView.setText("设备检测未通过，为确保您的上课质量请再次检测~");
        }
    }

    void toYupuList() {
        Intent intent = new Intent(context, YuepuListActivity.class);
        // Started through the activity, so the request code comes back to the activity's
        // onActivityResult, not to this fragment.
        intent.putExtra("LessonID", lessonID);
        ((PLFragmentsActivity)context).startActivityForResult(intent, MainActivity.YUEPU_SELECT);
    }

    void toReqView() {
        Intent intent = new Intent(context, WebHtmlActivity.class);
        intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.yaoqiuview));
        intent.putExtra("title", "课程要求");
        // The page receives only the lesson's ID, as ?LessonID=L.
        intent.putExtra("urlParams", "?LessonID=" + lessonID);
        ((PLFragmentsActivity) context).startActivity(intent);
    }

    @OnClick({R.id.editbtn, R.id.test, R.id.updatebtn, R.id.deletebtn})
    void click(View view) {
        switch (view.getId()) {
            case R.id.editbtn:
                // An empty list blocks edit mode, so the select and delete controls cannot act on
                // nothing.
                if (musicScoreList.size() != 0)
                    changeEditStatus();
                break;
            case R.id.test:
                // The device test needs RECORD_AUDIO. On denial nothing happens, and the dialog is
                // shown only after the permission is granted.
                AppPermissionUtil.requestPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO}, new AppPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        DeviceTest test = new DeviceTest.Builder(getContext()).create();
                        // Makes this fragment the dialog's delegate, so finishTest can refresh the
                        // test message.
                        test.finishTestDelegate = JiaoshiFragment.this;
                        test.show();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
                break;
            case R.id.updatebtn:
                toYupuList();
                break;
            case R.id.deletebtn:
                deleteScores();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode and rebinds every row, since isEditing changes how rows draw. The edit
     * panel and the button's label and color follow the new mode.
     */
    void changeEditStatus() {
        classroomMusicScoreAdapter.isEditing = !classroomMusicScoreAdapter.isEditing;
        classroomMusicScoreAdapter.notifyDataSetChanged();
        editpanel.setVisibility(classroomMusicScoreAdapter.isEditing? View.VISIBLE:View.GONE);
        if (classroomMusicScoreAdapter.isEditing) {
            editbtn.setTextColor(Color.GRAY);
            editbtn.setText("取消");
        } else {
            editbtn.setText("编辑");
            editbtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Walks the list once, collecting selected IDs into a comma list and clearing isAllselected on
     * any unselected score. Scores 5 and 9 selected out of three build "5,9,", which is trimmed to
     * "5,9". With nothing selected it returns "" and gives the delete button its disabled style.
     * An empty list leaves isAllselected true.
     */
    String getSelectedResult() {
        isAllselected = true;
        String MusicScoreIDList = "";
        for (MusicScore score : musicScoreList) {
            if (score.selected) {
                MusicScoreIDList = MusicScoreIDList + score.MusicScoreID + ",";
            } else {
                isAllselected = false;
            }
        }
        if (MusicScoreIDList.length() == 0) {
            deletebtn.setTextColor(getResources().getColor(R.color.textColor));
            deletebtn.setBackgroundResource(R.drawable.round_disedit);
        } else {
            deletebtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            deletebtn.setBackgroundResource(R.drawable.round_edit);
            MusicScoreIDList = MusicScoreIDList.substring(0, MusicScoreIDList.length() - 1);
        }
        return MusicScoreIDList;
    }

    void deleteScores() {
        String MusicScoreIDList = getSelectedResult();
        // With nothing selected, no dialog is shown.
        if (MusicScoreIDList.length() <= 0) {
            return;
        }
        new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves edit mode before the request is sent. The ID list was captured
                        // when the delete button was pressed, so later toggles do not change what
                        // is deleted.
                        changeEditStatus();
                        Map<String, String> map = new HashMap<>();
                        map.put("LessonID", lessonID);
                        map.put("MusicScoreIDList", MusicScoreIDList);
                        IonUtils.getJsonResult(context, NetWork.LessonMusicScoreBatchDelete, map, new JsonCallBack() {
                            @Override
                            public void onCompleted(String e, JsonObject json) {
                                if (e == null) {
                                    // Reloads the lesson so the list shows only the scores the
                                    // server kept.
                                    getData();
                                } else {
                                    handleError(e);
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    void joinClassroom() {

        Map<String, String> map = new HashMap<>();
        map.put("LessonID", lessonID);
        // The check response carries the live token, channel, user, teacher ID and teacher name.
        // The hosting activity's join receives all of these except the teacher ID, together with
        // lessonID.
        IonUtils.getJsonResult(context, NetWork.EnterLiveClsRoomCheck, map, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject json) {
                if (e == null) {
                    JsonObject data = json.get("Data").getAsJsonObject();
                    int UserID = data.get("UserID").getAsInt();
                    String ChannelID = data.get("ChannelID").getAsString();
                    String TeacherID = data.get("TeacherID").getAsString();
                    String LiveToken = data.get("LiveToken").getAsString();
                    String TeacherName = data.get("TeacherName").getAsString();
                    ((PLFragmentsActivity) context).join(LiveToken, ChannelID, UserID, TeacherName, lessonID);
                } else {
                    handleError(e);
                }
            }
        });
    }
}
