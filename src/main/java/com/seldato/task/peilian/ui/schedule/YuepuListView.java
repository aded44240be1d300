/*
 * Lists the music books of one instrument type. newInstance stores the type and preselects its
 * first sub-filter, initView turns these into request parameters and builds a row of sub-filter
 * tabs, getNetWork names the ReadMusicBook endpoint, and OnJsonCompleted fills the list from the
 * reply. Tapping a tab swaps the sub-filter parameter and reloads the list; tapping a book reports
 * its id to the delegate. allItems and _params are the state these steps share.
 */
package com.seldato.task.peilian.ui.schedule;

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
import com.seldato.task.peilian.bean.MusicBook;
import com.seldato.task.peilian.bean.MusicInstSubType;
import com.seldato.task.peilian.bean.MusicInstType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.YuepuDetailDelegate;
import com.seldato.task.peilian.ui.adapter.MusicBookAdapter;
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

public class YuepuListView extends OnelistFragment<MusicBook> {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Instrument type whose books this page shows; its id and name go into the request parameters
     * in initView.
     */
    MusicInstType musicInstType;
    /**
     * Currently chosen sub-filter; it starts at the first option and stays null when the type has
     * none.
     */
    MusicInstSubType selectedType;

    YuepuDetailDelegate delegate;

    /**
     * type must be non-null, because its SubFilterOption list is read here to choose the initial
     * sub-filter.
     */
    public static YuepuListView newInstance(Context c, MusicInstType type, YuepuDetailDelegate delegate) {
        YuepuListView fragment = new YuepuListView();
        fragment.context = c;
        fragment.musicInstType = type;
        fragment.delegate = delegate;

        // For options [A, B] this preselects A, which initView then sends as SubFilterOptionValue.
        if (type.SubFilterOption.size() > 0) {
            fragment.selectedType = type.SubFilterOption.get(0);
        }
        return fragment;
    }

    @Override
    public String getNetWork() {
        return NetWork.ReadMusicBook;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter wraps allItems itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        return new MusicBookAdapter(allItems);
    }

    @Override
    public void OnJsonCompleted(JsonObject json) {
        try {
            // Each "Data" element is parsed into a MusicBook and appended, so items already in
            // allItems are kept, not replaced.
            JsonArray jarray = json.get("Data").getAsJsonArray();

            Gson gson = new Gson();
            for (JsonElement element : jarray) {

                MusicBook musicBook = gson.fromJson(element, MusicBook.class);
                allItems.add(musicBook);
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // A missing "Data" field or a bad element is only logged; books parsed before the
            // failure stay in the list without a notify.
            LogUtil.elong("Exception->", e.getMessage());
        }
    }

    @Override
    public void initView() {
        if (musicInstType != null) {
            _params.put("MusicInstID", musicInstType.MusicInstID);
            _params.put("MusicBookName", musicInstType.MusicInstName);
            // selectedType stays null when there are no sub filter options
            if (selectedType != null) {
                _params.put("SubFilterOptionValue", selectedType.OptionValue);
            }
        }

        setIndicator();

        // Load-more is switched off, so the list shows only what a single request returns.
        this.refreshLayout.setEnableLoadmore(false);
        super.initView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (delegate != null) {
                    // position indexes allItems directly, which holds because the adapter displays
                    // that same list.
                    delegate.toYuepuDetail(allItems.get(position).MusicBookID);
                }
            }
        });
    }

    private void setIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // No tabs when there is no type; otherwise one tab per sub-filter option.
                return musicInstType == null ? 0 : musicInstType.SubFilterOption.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(musicInstType.SubFilterOption.get(index).OptionName);
                clipPagerTitleView.setTextSize(30);

                clipPagerTitleView.setTextColor(Color.parseColor("#716e6e"));
                clipPagerTitleView.setClipColor(Color.parseColor("#ffffff"));

                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No pager drives this indicator, so the selection and the scroll offset
                        // are pushed by hand to move the highlight to the tapped tab.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0.0f, 0);
                        selectedType = musicInstType.SubFilterOption.get(index);
                        // Overwrites the filter parameter before the reload, so the new request
                        // uses the tapped option.
                        _params.put("SubFilterOptionValue", selectedType.OptionValue);
                        onRresh();
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is 34dp less 6dp on each side, about 22dp tall, drawn as a rounded pill
                // behind the title rather than as an underline.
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
