/*
 * Tests the lesson page, JiaoshiFragment in PLFragmentsActivity: opening it from the schedule list
 * and showing the server's lesson data, editing and deleting its scores, its links and the auto
 * extra that opens a page on arrival, joining the live classroom after camera and microphone
 * permissions, and the completed-lessons tab with its reports. ask sends a request as the
 * logged-in user, and lessons lists lesson ids in the server's order, so expectations come from
 * the server rather than fixed ids. Each open replaces controller, and next reads activities
 * started by the latest one.
 */
package com.seldato.task.peilian.ui.study;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.pano.ClassroomActivity;
import com.seldato.task.peilian.ui.schedule.YuepuListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonPageTest extends AppTestBase {
    /**
     * Set by open(Intent); next() reads launches from it.
     */
    private ActivityController<PLFragmentsActivity> controller;

    private JsonObject ask(String path, String... fields) throws Exception {
        // UserID and OpToken come first; fields must follow as name, value pairs.
        List<String> all = new ArrayList<>(List.of("UserID", String.valueOf(user().getUid()), "OpToken", user().getToken()));
        all.addAll(List.of(fields));
        return post(path, all.toArray(new String[0]));
    }

    /** The user's upcoming (or completed) lesson ids, in the server's order. */
    private List<String> lessons(boolean over) throws Exception {
        List<String> ids = new ArrayList<>();
        (over ? ask(NetWork.ReadCompleteLesson, "ClassTimeStart", "-1", "ClassTimeEnd", "-1", "MusicInstID", "-1")
                : ask(NetWork.ReadLessonSchedule, "ClassDate", "-1")).getAsJsonArray("Data")
                .forEach(e -> ids.add(e.getAsJsonObject().get("LessonID").getAsString()));
        return ids;
    }

    /** Opens the lesson page with the intent the schedule builds; auto as a caller may add it. */
    private JiaoshiFragment open(String lessonID, int auto) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PLFragmentsActivity.class);
        i.putExtra("path", "JiaoshiFragment");
        i.putExtra("lessonID", lessonID);
        i.putExtra("auto", auto);
        return open(i);
    }

    private JiaoshiFragment open(Intent intent) {
        controller = Robolectric.buildActivity(PLFragmentsActivity.class, intent).setup();
        JiaoshiFragment page = (JiaoshiFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("JiaoshiFragment");
        // The title fills in once the lesson data has loaded.
        waitFor(() -> page.title.getText().length() > 0);
        return page;
    }

    private MainActivity mainOnTab(int tab) throws Exception {
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(tab).performClick();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Pops the next launch from the current page's activity, null when none is left.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void lessonPageOpensFromScheduleAndShowsTheLesson() throws Exception {
        MainActivity main = mainOnTab(1);
        // Four rows for three lessons; row 1 is the first lesson the server lists.
        waitFor(() -> main.findViewById(R.id.listview) != null
                && ((RecyclerView) main.findViewById(R.id.listview)).getAdapter().getItemCount() == 4);
        // That row's updatebtn starts the lesson page for result, request code 11.
        at(main.findViewById(R.id.listview), 1).findViewById(R.id.updatebtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        String id = lessons(false).get(0);

        JiaoshiFragment page = open(started.intent);
        JsonObject info = ask(NetWork.GetLessonInfo, "LessonID", id).getAsJsonObject("Data");
        // Title, time, two scores, the request subjects and the message all come from this lesson;
        // the device test has not passed yet.
        assertEquals("成功预约钢琴陪练课", page.title.getText().toString());
        assertEquals(info.get("ClassTime2").getAsString(), page.date.getText().toString());
        assertEquals(2, page.classroomMusicScoreAdapter.getItemCount());
        assertEquals(List.of("节奏", "手型"), page.LessonReqSubjectList);
        assertEquals("请多提醒手型。", page.yaoqiumessage.getText().toString());
        assertEquals("设备检测未通过，为确保您的上课质量请再次检测~", page.testmsgView.getText().toString());

        // The teacher button stores ClassObserveUrl; with no chat app installed under Robolectric
        // it only toasts.
        page.callteacherBtn.performClick();
        assertEquals(info.get("ClassObserveUrl").getAsString(), page.ClassObserveUrl);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeSelectsAndDeletesChosenScores() throws Exception {
        loginDemo();
        String id = lessons(false).get(0);
        JiaoshiFragment page = open(id, 0);

        // Outside edit mode a row opens the musiclist page for this lesson and score 101, and
        // delete shows no dialog.
        at(page.musicScoreListView, 0).performClick();
        Intent score = next();
        assertEquals(LocalHtml.getUrl(LocalHtmlType.musiclist), score.getStringExtra("url"));
        assertEquals("?LessonID=" + id + "&MusicScoreID=101", score.getStringExtra(WebHtmlActivity.urlParams));
        page.deletebtn.performClick();
        idle(50);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Edit mode shows the panel, relabels the button 取消 and makes a row tap start nothing.
        page.editbtn.performClick();
        idle(50);
        assertEquals(View.VISIBLE, page.editpanel.getVisibility());
        assertEquals("取消", page.editbtn.getText().toString());
        at(page.musicScoreListView, 0).performClick();
        assertNull(next());

        // Select-all marks both scores and a second tap clears them; selecting one of two by its
        // own button leaves isAllselected false.
        page.allselectBtn.performClick();
        assertTrue(page.musicScoreList.get(0).selected && page.musicScoreList.get(1).selected);
        idle(1100);
        page.allselectBtn.performClick();
        assertFalse(page.musicScoreList.get(0).selected || page.musicScoreList.get(1).selected);
        at(page.musicScoreListView, 1).findViewById(R.id.selectdBtn).performClick();
        assertTrue(page.musicScoreList.get(1).selected);
        assertFalse(page.isAllselected);

        // Confirming deletes the selected second score, leaves 101, ends edit mode and leaves one
        // score on the server.
        page.deletebtn.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertEquals("编辑", page.editbtn.getText().toString());
        waitFor(() -> page.musicScoreList.size() == 1);
        assertEquals("101", page.musicScoreList.get(0).MusicScoreID);
        assertEquals(1, ask(NetWork.GetLessonInfo, "LessonID", id).getAsJsonObject("Data")
                .getAsJsonArray("LessonMusicScoreList").size());
    }

    @Test
    public void linksAutoOpeningAndTheFallbacksOfAnEmptyLesson() throws Exception {
        loginDemo();
        String id = lessons(false).get(0);
        JiaoshiFragment page = open(id, 0);
        // updatebtn opens the library for this lesson for result, and the same intent also comes
        // out of next().
        controller.get().findViewById(R.id.updatebtn).performClick();
        idle(20);
        ShadowActivity.IntentForResult books = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(YuepuListActivity.class.getName(), books.intent.getComponent().getClassName());
        assertEquals(id, books.intent.getStringExtra("LessonID"));
        assertEquals(books.intent, next());
        // input opens the requirements page for this lesson.
        page.input.performClick();
        Intent reqs = next();
        assertEquals(LocalHtml.getUrl(LocalHtmlType.yaoqiuview), reqs.getStringExtra("url"));
        assertEquals("?LessonID=" + id, reqs.getStringExtra("urlParams"));

        // auto 1 opens the library and 2 a web page on arrival; pause and resume start nothing
        // more, so it acts once per opening.
        for (int auto = 1; auto <= 2; auto++) {
            open(id, auto);
            Intent opened = next();
            assertEquals(auto == 1 ? YuepuListActivity.class.getName() : WebHtmlActivity.class.getName(),
                    opened.getComponent().getClassName());
            controller.pause().resume();
            idle(500);
            assertNull(next());
        }

        // With the device test passed, the second lesson has no scores or message: edit hidden,
        // the default message, the passed text, and tapping edit shows no panel.
        user().setDevicetest(true);
        page = open(lessons(false).get(1), 0);
        assertEquals(View.INVISIBLE, page.editbtn.getVisibility());
        assertEquals(page.getString(R.string.yaoqiumsg), page.yaoqiumessage.getText().toString());
        assertEquals("设备已通过检测", page.testmsgView.getText().toString());
        page.editbtn.performClick();
        idle(50);
        assertEquals(View.GONE, page.editpanel.getVisibility());
    }

    @Test
    public void joinAsksForDevicesThenOpensTheClassroom() throws Exception {
        loginDemo();
        String id = lessons(false).get(0);
        JiaoshiFragment page = open(id, 0);
        PLFragmentsActivity activity = controller.get();

        // The first join asks for camera and microphone; Robolectric records the request as a
        // started REQUEST_PERMISSIONS intent, and denying both gives a toast.
        page.joinBtn.performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] devices = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(devices, asked.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        activity.onRequestPermissionsResult(asked.requestCode, devices,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Some permissions are denied", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(devices);
        idle(1100);
        // With both permissions granted the same button starts ClassroomActivity.
        page.joinBtn.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = next();
        assertEquals(ClassroomActivity.class.getName(), room.getComponent().getClassName());
        // channel_id comes from EnterLiveClsRoomCheck for this lesson; user id 1001, name and
        // teacher come from the demo data, and a non-empty token is passed.
        assertEquals(ask(NetWork.EnterLiveClsRoomCheck, "LessonID", id).getAsJsonObject("Data").get("ChannelID")
                .getAsString(), room.getStringExtra("channel_id"));
        assertEquals(1001L, room.getLongExtra("user_id", 0));
        assertEquals("学生1001", room.getStringExtra("user_name"));
        assertEquals(id, room.getStringExtra("lessonid"));
        assertEquals("王老师", room.getStringExtra("kTeacherName"));
        assertFalse(room.getStringExtra("app_token").isEmpty());

        // A completed lesson refuses to join with 课程已结束 and starts nothing.
        open(lessons(true).get(0), 0).joinBtn.performClick();
        waitFor(() -> "课程已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
    }

    @Test
    public void completedTabListsPastLessonsAndOpensTheirReport() throws Exception {
        MainActivity main = mainOnTab(2);
        // Sub-list 0 of the study tab lists completed lessons in server order.
        StudyListView done = ((StudyFragment) main.getSupportFragmentManager().findFragmentByTag("studyFragment"))
                .getFragmentSub(0);
        waitFor(() -> done.allItems.size() == 2);
        List<String> past = lessons(true);
        assertEquals(past.get(0), done.allItems.get(0).LessonID);
        assertEquals(past.get(1), done.allItems.get(1).LessonID);

        // Row 0's report was sent and row 1's was not; the unsent row's updatebtn opens
        // studplreport for that lesson.
        View sent = at(done.listView, 0);
        assertEquals("陪练老师：王老师", text(sent, R.id.teacher_name));
        assertEquals("钢琴2级", text(sent, R.id.subtitle));
        assertEquals("(已发送)", text(sent, R.id.subtitle2));
        View notSent = at(done.listView, 1);
        assertEquals("(未发送)", text(notSent, R.id.subtitle2));
        notSent.findViewById(R.id.updatebtn).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalHtml.getUrl(LocalHtmlType.studplreport), report.getStringExtra("url"));
        assertEquals("?LessonID=" + past.get(1), report.getStringExtra(WebHtmlActivity.urlParams));
    }
}
