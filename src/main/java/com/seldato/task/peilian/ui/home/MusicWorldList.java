/*
 * Shows one paged list of music-world items for a single catalog, used as a page inside
 * MusicWorldFragment. The OnelistFragment base supplies allItems, adapter, _params, current_page
 * and refreshLayout. This class supplies the endpoint, the adapter, the query parameters and the
 * parsing of each response. Parsed items are appended to allItems and the page counter is
 * advanced. Tapping a row opens a detail web page for that item.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.view.OnelistFragment;
import com.seldato.task.peilian.bean.MusicWorldData;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.ui.adapter.MusicWorldAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MusicWorldList extends OnelistFragment<MusicWorldData> {
    String CatalogID;

    /**
     * CatalogID is kept on the instance and later copied into the request parameters by initView.
     */
    public static MusicWorldList newInstance(Context context, String CatalogID) {
        MusicWorldList view = new MusicWorldList();
        view.context = context;
        view.CatalogID = CatalogID;
        return view;
    }

    @Override
    public String getNetWork() {
        return NetWork.ReadMusicWorld;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter wraps allItems itself, so appending to the list and notifying is enough to
        // show new rows.
        return new MusicWorldAdapter(allItems);
    }

    @Override
    public void OnJsonCompleted(JsonObject jsonObject) {
        try {
            // Expects Data.MusicWorldList to be an array. A missing key or a wrong type throws
            // before any item is added, and the exception is only logged, leaving the list and the
            // page counter unchanged.
            JsonArray arr = jsonObject.get("Data").getAsJsonObject().get("MusicWorldList").getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement o : arr) {
                MusicWorldData item = gson.fromJson(o, MusicWorldData.class);
                allItems.add(item);
            }
            // The counter advances after any successful parse, including one that returns an empty
            // array.
            current_page++;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.elong("Exception->", e.getMessage());
        }
    }

    @Override
    public void initView() {
        // Each request asks for 20 rows of this catalog. These parameters and load-more are set
        // before super.initView runs.
        _params.put("PageSize", "20");
        _params.put("CatalogID", CatalogID);
        refreshLayout.setEnableLoadmore(true);
        super.initView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(context, WebHtmlActivity.class);
                // The page URL and the item ID travel as separate extras, with the ID formatted as
                // a query string.
                intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.musicworlddetail));
                // The position indexes allItems directly, so the list and the adapter must stay in
                // step.
                intent.putExtra("urlParams", "?MusicWorldID=" + allItems.get(position).MusicWorldID);
                startActivity(intent);
            }
        });
    }
}
