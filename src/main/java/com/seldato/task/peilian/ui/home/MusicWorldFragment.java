/*
 * Fetches the music-world catalog list from the server and turns it into a tabbed pager: each
 * catalog becomes a title in a MagicIndicator strip and a MusicWorldList page filtered by that
 * catalog's ID. afterCreate starts the request, and its callback fills selectItems and only then
 * calls setup. setup builds the navigator adapter and the pager adapter, both of which read
 * selectItems for counts and titles. The indicator and pager are bound so that swiping and tapping
 * titles move together. The context stored by newInstance is used for the request and passed on to
 * every page.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.bean.MusicWorldCat;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.NetWork;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class MusicWorldFragment extends BaseNaviFragment {
    MusicWorldCat[] selectItems;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_FindFragment_pager)
    ViewPager viewPager;

    /**
     * The context is assigned straight onto the instance field rather than passed through an
     * arguments bundle.
     */
    public static MusicWorldFragment newInstance(Context context) {
        MusicWorldFragment view = new MusicWorldFragment();
        view.context = context;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // naviBar is inherited from BaseNaviFragment and is used only after super.onViewCreated
        // has run.
        naviBar.titleView.setText("音乐世界");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Until the catalog request completes, neither the navigator nor the pager has an adapter,
        // so the screen shows no tabs.
        getTypes();
    }

    /**
     * Requests the catalog with no parameters. On error it reports the error and returns, leaving
     * selectItems unset, so no tabs are built. On success each element of the "Data" array is
     * mapped by Gson to a MusicWorldCat in server order, so tab i always corresponds to Data[i].
     */
    void getTypes() {
        IonUtils.getJsonResult(context, NetWork.ReadMusicWorldCatalog, null, new JsonCallBack() {
            @Override
            public void onCompleted(String err, JsonObject jsonObject) {
                if (err != null) {
                    handleError(err);
                    return;
                }
                JsonArray arr = jsonObject.get("Data").getAsJsonArray();
                // The array is sized to the response, so a Data array of 3 catalogs gives 3 tabs
                // and 3 pages, and an empty array gives none.
                selectItems = new MusicWorldCat[arr.size()];
                Gson gson = new Gson();
                for (int i = 0; i < arr.size(); i++) {
                    selectItems[i] = gson.fromJson(arr.get(i).getAsJsonObject(), MusicWorldCat.class);
                }
                // setup is called only after every slot of selectItems is filled, because both
                // adapters index into it.
                setup();
            }
        });
    }

    FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Builds the tab strip and the pager from selectItems: one clip title per catalog plus a
     * single line indicator, and one MusicWorldList per position through getFragmentSub.
     */
    void setup() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return selectItems.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(selectItems[index].CatalogName);
                clipPagerTitleView.setTextSize(30);
                clipPagerTitleView.setTextColor(Color.parseColor("#716e6e"));
                // Clip color is the text color where the indicator overlaps the title, so the
                // selected title reads white on the green line while the others stay grey.
                clipPagerTitleView.setClipColor(Color.parseColor("#ffffff"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener keeps its own tab position; the pager
                        // change then moves the indicator through the binding made below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = UIUtil.dip2px(context, 34);
                float borderWidth = UIUtil.dip2px(context, 6);
                // Line height is 34dp minus a 6dp border on each side. At a density of 2 that is
                // 68 − 2×12 = 44 px.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                // Unlike the dip2px values around it, the radius is a raw pixel value.
                indicator.setRoundRadius(40);
                indicator.setYOffset(UIUtil.dip2px(context, 8));
                indicator.setColors(Color.parseColor("#5DCB83"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager ties the pages to this fragment's lifecycle. With this
        // behavior only the visible page is resumed, and the others stop at started.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return MusicWorldFragment.this.getFragmentSub(position);
            }

            @Override
            public int getCount() {
                // Returns 0 while selectItems is null instead of throwing.
                return selectItems == null ? 0 : selectItems.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return selectItems[position].CatalogName;
            }
        };
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(fragmentPagerAdapter);
    }

    /**
     * Creates a new page for the catalog ID at that position; FragmentPagerAdapter calls getItem
     * only when it holds no fragment for that position yet.
     */
    public BaseFragment getFragmentSub(Integer positon) {
        return MusicWorldList.newInstance(context, selectItems[positon].CatalogID);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain magic_indicator and vp_FindFragment_pager, because the binding
        // looks both up by ID.
        return R.layout.activity_jiazhang;
    }
}
