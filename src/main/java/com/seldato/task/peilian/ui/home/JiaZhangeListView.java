/*
 * Pages one parent-class catalog as a list. newInstance fixes the catalog, its delegate and a
 * default sub-catalog, and initView puts the paging and sub-catalog parameters into the request.
 * OnJsonCompleted appends each page of ParentsClass results from NetWork.ReadParentsClass to
 * allItems. When the catalog has sub-catalogs, a tab strip lets the user switch between them,
 * which rewrites CatalogID and calls onRresh. Tapping a row hands its ParentsClassID to the
 * delegate.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.view.OnelistFragment;
import com.seldato.task.peilian.bean.JiazhangSubType;
import com.seldato.task.peilian.bean.JiazhangType;
import com.seldato.task.peilian.bean.ParentsClass;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.YuepuDetailDelegate;
import com.seldato.task.peilian.ui.adapter.JiazhangAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class JiaZhangeListView extends OnelistFragment<ParentsClass> {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    JiazhangType jiazhangType;
    JiazhangSubType selectedType;
    /**
     * Receives item taps. It is null when the fragment is made through the no-argument
     * constructor, and then taps do nothing.
     */
    YuepuDetailDelegate delegate;

    public JiaZhangeListView() {

    }

    /**
     * type must not be null, since its SubCatalogList is read here. The first sub-catalog becomes
     * the default selection; with an empty SubCatalogList, selectedType stays null and no
     * CatalogID is sent.
     */
    public static JiaZhangeListView newInstance(Context context, JiazhangType type, YuepuDetailDelegate delegate) {
        JiaZhangeListView result = new JiaZhangeListView();
        result.context = context;
        result.jiazhangType = type;
        result.delegate =delegate;
        if(type.SubCatalogList.size()>0) {
            result.selectedType = type.SubCatalogList.get(0);
        }

        return result;
    }

    @Override
    public String getNetWork() {
        return NetWork.ReadParentsClass;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter is built on allItems, the same list OnJsonCompleted appends to.
        return new JiazhangAdapter(allItems);
    }

    @Override
    public void OnJsonCompleted(JsonObject result) {
        try {
            // The response must hold Data.ParentsClassList. A missing key or a wrong type throws
            // and lands in the catch, which logs the message, keeps any items already appended and
            // leaves current_page unchanged.
            JsonObject body = result.get("Data").getAsJsonObject();
            JsonArray array = body.get("ParentsClassList").getAsJsonArray();
            Gson gson = new Gson();

            for(JsonElement element : array){
                allItems.add(gson.fromJson(element ,ParentsClass.class));
            }
            // current_page advances only after a whole page parses without error.
            current_page += 1;
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            LogUtil.elong("Exception->",e.getMessage());
        }
    }

    @Override
    public void initView() {
        // Each request asks for 20 items per page. The values are stored before super.initView()
        // so the base fragment already sees them when it runs.
        _params.put("PageSize", "20");
        if(selectedType!=null) {
            _params.put("CatalogID", selectedType.CatalogID);
            // Tabs are built only when there is a sub-catalog to select.
            setIndicator();
        }
        super.initView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(delegate!=null){
                    ParentsClass parentsClass = allItems.get(position);
                    delegate.toYuepuDetail(parentsClass.ParentsClassID);
                }
            }
        });

    }

    private void setIndicator(){

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                if(jiazhangType==null) return 0;
                return jiazhangType.SubCatalogList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(jiazhangType.SubCatalogList.get(index).CatalogName);
                clipPagerTitleView.setTextSize(30);
                clipPagerTitleView.setTextColor(Color.parseColor("#716e6e"));
                clipPagerTitleView.setClipColor(Color.parseColor("#ffffff"));

                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No ViewPager drives this indicator, so the tap itself calls
                        // onPageSelected and onPageScrolled with a zero offset to move the
                        // highlight to the tapped tab.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index,0,0);
                        selectedType =jiazhangType.SubCatalogList.get(index);
                        // CatalogID is replaced before onRresh, so the reload uses the new
                        // sub-catalog.
                        _params.put("CatalogID", selectedType.CatalogID);
                        onRresh();
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // The pill is the tab height minus a 6dp margin at the top and the bottom: 34dp −
                // 2 × 6dp = 22dp, converted to pixels.
                indicator.setLineHeight(UIUtil.dip2px(context, 34) - UIUtil.dip2px(context, 6) * 2);
                indicator.setRoundRadius(40);
                // Lifts the pill 8dp from the bottom of the strip.
                indicator.setYOffset(UIUtil.dip2px(context, 8));
                indicator.setColors(Color.parseColor("#5DCB83"));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_musicbooklist;
    }
}
