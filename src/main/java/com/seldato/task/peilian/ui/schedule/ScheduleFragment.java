/*
 * Hosts the schedule tab: a MagicIndicator title strip bound to a ViewPager whose pages are
 * ScheduleSubListFragment instances kept in the fragments array. afterCreate builds three titled
 * entries and an equally sized fragments array, then setup wires the navigator and a
 * FragmentPagerAdapter. Both adapters report a count of 1, so only the first entry appears as a
 * title and as a page. getFragmentSub creates pages lazily and instantiateItem caches restored
 * ones, so shouldRefresh and onResume reach the page the pager shows. onResume refreshes that page
 * when shouldReloadSchedule is set for a logged-in user, and the qfb button opens a web page.
 */
package com.seldato.task.peilian.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.bean.BaseData;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.UserDefault;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScheduleFragment extends BaseFragment {


    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.vp_FindFragment_pager)
    ViewPager viewPager;
    /**
     * Page titles by index; null until setIndicator runs, which getCount checks.
     */
    BaseData[] selectItems;
    /**
     * Page cache with one slot per title; entries stay null until getFragmentSub or
     * instantiateItem fills them.
     */
    ScheduleSubListFragment[] fragments;
    private FragmentPagerAdapter sectionsPagerAdapter;

    public static ScheduleFragment newInstance(Context context) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.context = context;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setIndicator();

    }

    void setIndicator() {
        // The array order follows the indexes, not the order of creation: index 1 holds item1 and
        // index 2 holds item2.
        selectItems = new BaseData[3];

        BaseData item0 = new BaseData();
        item0.title = "乐器陪练课";

        BaseData item2 = new BaseData();
        item2.title = "小课课堂";

        BaseData item1 = new BaseData();
        item1.title = "名师大讲堂";
        selectItems[0] = item0;
        selectItems[2] = item2;
        selectItems[1] = item1;
        // Sized from selectItems, so every index the adapters could ask for has a slot.
        fragments = new ScheduleSubListFragment[selectItems.length];
        setup();
    }

    /***
     * 刷新陪练课列表
     */
    public void shouldRefresh() {
        // Goes through getFragmentSub, so it creates page 0 if none exists yet, and getItem later
        // hands that same instance to the pager.
        getFragmentSub(0).shouldRefresh();
    }

    void setup() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Only index 0 is asked for, so only the first title is drawn.
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(selectItems[index].title);
                simplePagerTitleView.setTextSize(16);

                simplePagerTitleView.setNormalColor(Color.parseColor("#858585"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));

                // Title taps are consumed without action and do not move the pager.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // With this behaviour, only the page on screen reaches the resumed state; the others are
        // held at started.
        sectionsPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentSub(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated pager hands back the page it restored, without calling getItem.
                fragments[position] = (ScheduleSubListFragment) super.instantiateItem(container, position);
                return fragments[position];
            }

            @Override
            public int getCount() {
                // Returns 0 before setIndicator has filled selectItems, and one page after that.
                if (selectItems == null)
                    return 0;
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return selectItems[position].title;
            }
        };

        // Links the pager's scroll and page changes to the indicator so that the line follows the
        // current page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(sectionsPagerAdapter);
    }


    @OnClick(R.id.qfb)
    void clickView(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.qfb:
                i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", NetWork.qinfenbang);
                i.putExtra("title", "勤奋榜");
                startActivity(i);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before refreshing, so one request triggers one refresh. Nothing
        // happens while logged out. A page the pager has not made yet loads when it is made.
        if(UserDefault.def(context).isLogin()&&UserDefault.def(context).shouldReloadSchedule){
            UserDefault.def(context).shouldReloadSchedule = false;
            ScheduleSubListFragment fragment = fragments[0];
            if (fragment != null)
                fragment.shouldRefresh();
        }
    }

    /**
     * Creates the page on first use and caches it, so the pager and shouldRefresh reach the same
     * instance; a restored page is cached by instantiateItem. pos must be below fragments.length.
     */
    public ScheduleSubListFragment getFragmentSub(Integer pos) {
        // pos is unboxed here, so a null pos throws, as does any index at or above
        // fragments.length.
        if (fragments[pos] == null) {
            fragments[pos] = new ScheduleSubListFragment();
        }
        return fragments[pos];
    }
}
