/*
 * Shows the user's points balance above two tabs, income and expense, each a MydouList filtered by
 * one month. The chosen month lives in selectTime as year followed by month with no separator.
 * Each list reads it through getDate when it builds its request parameters. afterCreate starts
 * with the current month, and didSelectDate replaces it and refreshes both lists. The qe view
 * opens a help page in WebViewActivity.
 */
package com.seldato.task.peilian.ui.my.mydou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.DatePickerFragment;
import com.seldato.task.peilian.bean.BaseData;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.GetDateDelegate;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.DateUtils;
import com.seldato.task.peilian.utils.OnMultiClickListener;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MydouFragment extends DatePickerFragment implements GetDateDelegate {
    public static MydouFragment newInstance(Context context){
        MydouFragment fragment = new MydouFragment();
        fragment.context = context;
        return fragment;
    }
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.mydou)
    TextView mydou;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * The month is set before setIndicator, so the lists created there already see it on their
     * first request.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        String yyyy = DateUtils.getYYYY();
        String mm = DateUtils.getMM();
        // With year text Y and month text M, selectTime becomes "YM" for the request, while the
        // button shows "Y-M".
        selectTime = yyyy + mm;
        timeBtn.setText(yyyy +"-"+mm);
        // The balance comes from the stored user data and is set only here; a month change does
        // not update it.
        mydou.setText( UserDefault.def(context).getUserData().PointsBalance);
        setIndicator();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydou;
    }

    /**
     * Holds "-1" until afterCreate sets the current month.
     */
    String selectTime = "-1";

    @Override
    public String getDate() {
        return selectTime;
    }

    /**
     * yearIndex and monthIndex select entries from YEARS and MONTHS, which are not declared here,
     * producing the same "YM" and "Y-M" forms that afterCreate uses.
     */
    @Override
    public void didSelectDate(int yearIndex, int monthIndex) {
        selectTime = YEARS[yearIndex] + MONTHS[monthIndex];
        timeBtn.setText(YEARS[yearIndex] + "-" + MONTHS[monthIndex]);
        // sectionsPagerAdapter is set only in setup, so this skips the refresh until both lists
        // exist. When it runs, both lists reload, including the hidden tab.
        if (sectionsPagerAdapter!=null){
            fragments[0].onRresh();
            fragments[1].onRresh();
        }
    }

    @BindView(R.id.time)
    Button timeBtn;

    BaseData selectItems[];

    void setIndicator(){
        selectItems = new BaseData[2];
        BaseData item = new BaseData();
        item.title = "收入";
        BaseData item1 = new BaseData();
        item1.title = "支出";

        selectItems[0] = item;
        selectItems[1] = item1;
        // The array is typed MydouList rather than Fragment so didSelectDate can call onRresh on
        // each entry.
        fragments = new MydouList[selectItems.length];
        // Type 0 is income and 1 is expense; MydouList picks its endpoint from it. this is passed
        // as the date source, and a restored list instead takes its parent fragment, which is this
        // fragment because the pages sit in the child manager.
        fragments[0] = MydouList.newInstance(context, this,0);
        fragments[1] = MydouList.newInstance(context, this,1);
        setup();

        // showDateSelect is not declared in this class; the click is wrapped in
        // OnMultiClickListener rather than a plain listener.
        timeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showDateSelect();
            }
        });
    }

    MydouList fragments[];

    void setup(){
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Unlike MessageView, the two titles keep their natural width rather than spreading across
        // the strip.
        commonNavigator.setAdjustMode(false);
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
        // Pages go into the child fragment manager, which is what lets MydouList find this
        // fragment through getParentFragment.
        sectionsPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)  {
            @Override
            public Fragment getItem(int position) {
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
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(sectionsPagerAdapter);
    }

    private FragmentPagerAdapter sectionsPagerAdapter;


    /**
     * Wired to the qe view by the binding class. The intent carries the NetWork.jifen page under
     * the url extra and a fixed title.
     */
    @OnClick({R.id.qe})
    void clickView(View v){
        if (v.getId() == R.id.qe){
            Intent intent= new Intent(context, WebViewActivity.class);
            intent.putExtra("url", NetWork.jifen);
            intent.putExtra("title", "说明");
            startActivity(intent);
        }
    }
}
