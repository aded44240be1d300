/*
 * Shows a tab strip over a ViewPager of StudyListView pages. afterCreate builds three titled
 * BaseData items, sizes the page cache to match, and calls setup(), which attaches a
 * MagicIndicator navigator and a FragmentPagerAdapter and binds them together. Both the navigator
 * and the adapter report one page, so only the first title and the first StudyListView appear.
 * getFragmentSub() caches each page by index so that the pager and shouldRefresh() reach the same
 * instance.
 */
package com.seldato.task.peilian.ui.study;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.bean.BaseData;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class StudyFragment extends BaseFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_FindFragment_pager)
    ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setIndicator();
    }


    /**
     * Tab data indexed by page position. It is null until setIndicator() runs, and the adapter's
     * getCount() treats null as zero pages.
     */
    BaseData[] selectItems;

    void setIndicator() {
        selectItems = new BaseData[3];
        BaseData select1 = new BaseData();
        select1.title = "乐器陪练课";
        BaseData select2 = new BaseData();
        select2.title = "名师大讲堂";
        BaseData select3 = new BaseData();
        select3.title = "小课课堂";

        selectItems[0] = select1;
        selectItems[1] = select2;
        selectItems[2] = select3;

        // The page cache must exist before setup() attaches the adapter, because getItem and
        // instantiateItem write into it.
        fragments = new StudyListView[selectItems.length];

        setup();
    }


    StudyListView[] fragments;

    public void shouldRefresh(){
        // Only page 0 is refreshed. Calling this before afterCreate throws, because fragments is
        // still null.
        getFragmentSub(0).shouldRefresh();
    }


    private FragmentPagerAdapter sectionsPagerAdapter;
    void setup() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across the strip width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                simplePagerTitleView.setText(selectItems[index].title);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#858585"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                // Tapping a title shows the fixed handleError message rather than switching pages.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleError("敬请期待");
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at a fixed width rather than at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }

            @Override
            public int getCount() {
                // With a count of 1, only selectItems[0] gets a title view, although three items
                // exist.
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);


        sectionsPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentSub(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated pager hands back the page it restored, without calling getItem.
                fragments[position] = (StudyListView) super.instantiateItem(container, position);
                return fragments[position];
            }

            @Override
            public int getCount() {
                // Guards against the pager asking for a count before the tab data is built.
                if (selectItems == null)
                    return 0;
                return 1;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return selectItems[position].title;//这里返回标签的title
            }
        };

        // Binding connects pager scrolls and selections to the indicator, so the underline follows
        // the current page.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.setAdapter(sectionsPagerAdapter);
    }

    /**
     * Returns the same instance for an index on every call so that the pager and shouldRefresh()
     * share it; a restored page is cached by instantiateItem. The index must be between 0 and
     * fragments.length - 1, and a null index throws on unboxing.
     */
    public StudyListView getFragmentSub(Integer index) {
        if (fragments[index] == null)
            fragments[index] = new StudyListView();
        return fragments[index];
    }

}
