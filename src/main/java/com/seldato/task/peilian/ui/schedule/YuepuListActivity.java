/*
 * Shows music books grouped by instrument type, with one tab and one pager page per type. initData
 * reads the lesson id and the upload flag from the launching Intent. getTypes then fetches the
 * types asynchronously, and only on success does setup build the tab strip and a ViewPager of
 * YuepuListView pages. selectItems is the state shared by both adapters, so setup must not run
 * before it is filled. Each page calls back through toYuepuDetail, and every outgoing screen
 * carries the same LessonID.
 */
package com.seldato.task.peilian.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.activity.BaseActivity;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.bean.MusicInstType;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.YuepuDetailDelegate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class YuepuListActivity extends BaseActivity implements YuepuDetailDelegate {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.vp_FindFragment_pager)
    ViewPager viewPager;
    /**
     * Lesson id from the Intent, or "-1" when none was passed; it is appended to the upload,
     * detail and search requests.
     */
    String LessonID;
    @BindView(R.id.uploadimg)
    LinearLayout uploadimgView;

    /**
     * One entry per instrument type, in server order; null until getTypes succeeds, then indexed
     * by tab and page position.
     */
    MusicInstType[] selectItems;
    /**
     * Intent extra key for showing the upload button; when it is absent, initData treats it as
     * true.
     */
    public static String showupload="showupload";
    @OnClick(R.id.uploadimg)
    void uploadScore(){
        // Opens the photo-upload web page, passing the lesson as a query string such as
        // "?LessonID=-1" when no lesson was given.
        Intent intent = new Intent(this, WebHtmlActivity.class);
        intent.putExtra("url", LocalHtml.getUrl( LocalHtmlType.takescorephoto ));
        intent.putExtra("title", "拍照上传");
        intent.putExtra(WebHtmlActivity.urlParams, "?LessonID=" + LessonID);
        startActivity(intent);
    }
    @Override
    public void initData(Bundle bundle) {
        LessonID = getIntent().getStringExtra("LessonID");
        if(LessonID==null){
            LessonID="-1";   //未传入LessonID时定为-1
        }
        // The default of true keeps the upload view visible; it is hidden only when the caller
        // explicitly passes false.
        if (!getIntent().getBooleanExtra(showupload, true)){
            uploadimgView.setVisibility(View.GONE);
        }

        // The request is asynchronous, so the tabs and pages appear only later, in its callback.
        getTypes();
    }

    void getTypes() {
        IonUtils.getJsonResult(YuepuListActivity.this, NetWork.ReadMusicBookType, null,
                new JsonCallBack() {
                    @Override
                    public void onCompleted(String errorMsg, JsonObject json) {
                        if (errorMsg != null) {
                            // On error setup is never called, so the indicator and pager stay
                            // without adapters.
                            handleError(errorMsg);
                        } else {
                            // Expects a "Data" array and parses element i into slot i; a
                            // three-element array, for example, gives tabs 0, 1 and 2 in that
                            // order.
                            JsonArray jsonArray = json.get("Data").getAsJsonArray();
                            selectItems = new MusicInstType[jsonArray.size()];
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                selectItems[i] = gson.fromJson(jsonArray.get(i).getAsJsonObject(), MusicInstType.class);
                            }
                            // Runs only after every slot is filled, because both adapters read
                            // selectItems.length and index into it.
                            setup();
                        }
                    }
                });
    }

    void setup() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return selectItems.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(selectItems[index].MusicInstName);
                simplePagerTitleView.setTextSize(16);

                simplePagerTitleView.setNormalColor(Color.parseColor("#858585"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so a tap on tab 2 moves the pager to page
                        // 2, and the binding below then syncs the highlight.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Sizes the underline to the title's text width rather than the full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);

        // With this behaviour only the visible page reaches the resumed state; off-screen pages
        // stay at most started.
        sectionsPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentSub(position);
            }

            @Override
            public int getCount() {
                // Guards against a call before selectItems exists, though setup itself runs only
                // after the array is filled.
                if (selectItems == null)
                    return 0;
                return selectItems.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return selectItems[position].MusicInstName;
            }
        };

        // Ties the indicator to the pager so that swipes move the selected tab and its underline.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(sectionsPagerAdapter);
    }

    private FragmentPagerAdapter sectionsPagerAdapter;

    public BaseFragment getFragmentSub(Integer position) {
        // Builds a page for the type at that position, with this activity serving as both its
        // Context and its detail delegate.
        return YuepuListView.newInstance(this, selectItems[position], this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dbtabs;
    }

    @Override
    public void toYuepuDetail(String musicBookId) {
        Intent intent = new Intent(this, WebHtmlActivity.class);
        intent.putExtra("url", LocalHtml.getUrl( LocalHtmlType.musicbook ));
        intent.putExtra("urlParams", "?MusicBookID=" + musicBookId + "&LessonID=" + LessonID);
        startActivity(intent);
    }

    @OnClick({R.id.navigation_leftbar, R.id.tosearch})
    void click(View view) {
        // Dispatches on the view id: the search view opens the search screen with the lesson id,
        // and the left navigation bar closes this activity.
        switch (view.getId()) {
            case R.id.tosearch:
                Intent intent = new Intent(this, PLFragmentsActivity.class);
                intent.putExtra("path", "JiaocaiSearchFragment");
                intent.putExtra("LessonID", LessonID);
                startActivity(intent);
                break;
            case R.id.navigation_leftbar:
                finish();
                break;

        }
    }

}
