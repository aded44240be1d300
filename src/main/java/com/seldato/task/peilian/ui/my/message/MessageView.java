/*
 * Builds a three-tab message centre: a MagicIndicator title strip tied to a ViewPager whose pages
 * are MessageList fragments for message types "1", "2" and "3". afterCreate calls setIndicator,
 * which fills selectItems with the tab titles and fragments with the matching lists, then calls
 * setup to attach the navigator and the pager adapter. Index i in selectItems and index i in
 * fragments form one tab, and both adapters read these same arrays, so the title strip and the
 * pager always report the same count.
 */
package com.seldato.task.peilian.ui.my.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.bean.BaseData;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MessageView extends BaseNaviFragment {

    /**
     * Only the context is set here; each MessageList also gets its type both as a field and in its
     * arguments.
     */
    public static MessageView newInstance(Context context){
        MessageView fragment = new MessageView();
        fragment.context = context;
        return fragment;
    }
    /**
     * setIndicator ends in setup, which uses magicIndicator and viewPager, so this relies on the
     * bound views being present by the time afterCreate runs.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setIndicator();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private FragmentPagerAdapter sectionsPagerAdapter;

    /**
     * Tab titles by position; the title at index i labels the page fragments[i], for the strip and
     * for getPageTitle.
     */
    BaseData selectItems[];

    void setIndicator(){
        // fragments is sized from selectItems.length, so adding a tab means adding a title and a
        // MessageList at the same index.
        selectItems = new BaseData[3];
        BaseData item = new BaseData();
        item.title = "课程消息";
        BaseData item1 = new BaseData();
        item1.title = "活动消息";
        BaseData item2 = new BaseData();
        item2.title = "系统消息";

        selectItems[0] = item;
        selectItems[1] = item1;
        selectItems[2] = item2;
        fragments = new Fragment[selectItems.length];
        // These type strings reach MessageList, which sends them as its MessageType request
        // parameter.
        fragments[0] = MessageList.newInstance(context, "1");
        fragments[1] = MessageList.newInstance(context, "2");
        fragments[2] = MessageList.newInstance(context, "3");
        // setup must come after both arrays are filled, because its adapters read them for counts,
        // titles and pages.
        setup();
    }

    Fragment fragments[];


    void setup(){
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode lets the three titles share the strip's width instead of scrolling;
        // MydouFragment turns it off.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return selectItems.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // 设置标题

                simplePagerTitleView.setText(selectItems[index].title);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#858585"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);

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
        // The child fragment manager makes each page a child of this fragment. With this behaviour
        // only the visible page is resumed.
        sectionsPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)  {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance. FragmentPagerAdapter calls getItem only when its
                // manager has no fragment for that position, so after a restore the restored list
                // is used.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return selectItems[position].title;
            }

        };
        // Registers a page change listener so swiping the pager also moves the title strip and its
        // indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(sectionsPagerAdapter);
    }
}
