/*
 * Shows the parent-class screen. initData requests the catalog list from
 * NetWork.ReadParentsClassCatalog, and the callback turns the Data array into selectItems. Only
 * then does setup build the tab strip and a ViewPager whose pages are JiaZhangeListView fragments,
 * one per catalog. selectItems is the state shared by both adapters and by getFragmentSub. Each
 * page gets this activity as its YuepuDetailDelegate, so a tapped item comes back to
 * toYuepuDetail, which opens WebHtmlActivity on the detail page.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.activity.BaseActivity;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.bean.JiazhangType;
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

public class JiaZhangeActivity extends BaseActivity implements YuepuDetailDelegate{
    @BindView(R.id.navi)
    NaviBar naviBar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.vp_FindFragment_pager)
    ViewPager viewPager;

    /**
     * Built in setup once the catalog has loaded, and null until then.
     */
    private FragmentPagerAdapter sectionsPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiazhang;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTypes();
        naviBar.titleView.setText("家长课堂");
    }

    /**
     * getTypes fills this from the Data array of the catalog response, one entry per tab and page
     * in response order. It stays null if the first request fails.
     */
    JiazhangType[] selectItems;
    void getTypes() {
        IonUtils.getJsonResult(this, NetWork.ReadParentsClassCatalog,null, new JsonCallBack() {
            @Override
            public void onCompleted(String err, JsonObject result) {
                // A non-null err means the request failed. Nothing is built and the error goes to
                // handleError.
                if (err != null) {
                    handleError(err);
                    return;
                }
                // Each element of Data is deserialized into a JiazhangType with Gson. An empty
                // Data array gives a zero-length selectItems, so setup builds no tabs or pages.
                JsonArray array = result.get("Data").getAsJsonArray();
                selectItems =new JiazhangType[array.size()];
                Gson gson = new Gson();
                for(int i = 0;i<array.size();i++){
                    selectItems[i] = gson.fromJson(array.get(i).getAsJsonObject(),JiazhangType.class);
                }
                // setup is called only after selectItems is filled, because both adapters read its
                // length and entries.
                setup();
            }

        });


    }
    void setup(){
        CommonNavigator commonNavigator = new CommonNavigator(this);
        {
            // 0.8f places the selected tab at 80% of the strip width when the navigator scrolls to
            // it.
            commonNavigator.setScrollPivotX(0.8f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {


                    return selectItems.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(selectItems[index].CatalogName);
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#858585"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title moves the ViewPager, and ViewPagerHelper.bind
                            // carries that page change back to the indicator.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                    return indicator;
                }
            });

            magicIndicator.setNavigator(commonNavigator);

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED;
            // neighbouring pages stay at STARTED.
            sectionsPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()
                    , FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                @Override
                public Fragment getItem(int position) {

                    return getFragmentSub(position);
                }

                @Override
                public int getCount() {
                    if (selectItems ==null) return 0;
                    return selectItems.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Page titles come from the same selectItems entries as the tab titles, so
                    // page i and tab i name the same catalog.
                    return selectItems[position].CatalogName;
                }
            };
            // Binding forwards the pager's scroll and selection events to magicIndicator, so the
            // underline follows swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.setAdapter(sectionsPagerAdapter);
        }
    }
    /**
     * The pager adapter calls this for each position it needs. Each call makes a new fragment for
     * selectItems[position], with this activity as both context and delegate.
     */
    public BaseFragment getFragmentSub(Integer position) {
        JiazhangType type = selectItems[position];
        return JiaZhangeListView.newInstance(this,type,this);
    }

    @Override
    public void toYuepuDetail(String parentsClassId) {
        Intent intent = new Intent(this, WebHtmlActivity.class);

        intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.parentdetail));
        // The id is appended as a query string, so a parentsClassId of "12" gives urlParams
        // "?ParentsClassID=12". The base URL comes from LocalHtml for parentdetail.
        intent.putExtra("urlParams","?ParentsClassID="+parentsClassId);
        startActivity(intent);
    }

    @OnClick(R.id.navigation_leftbar)
    void click(View view) {
        // Only navigation_leftbar is bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.navigation_leftbar:
                finish();
                return;
        }
    }
}
