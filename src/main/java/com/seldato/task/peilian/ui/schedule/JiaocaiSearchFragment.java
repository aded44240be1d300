/*
 * Lists music books in a searchable, paged list built on OnelistSeartFragment. Tapping a book
 * opens WebHtmlActivity on the local musicbook page and passes the book's MusicBookID and the
 * LessonID given to newInstance. setParams puts the search words and selectMusicInstID into
 * _params, and OnJsonCompleted appends the returned books and advances current_page. getTypes
 * loads the instrument types and replaces the default selectMusicInstID with the first type's ID.
 */
package com.seldato.task.peilian.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.fragment.OnelistSeartFragment;
import com.seldato.task.peilian.bean.MusicBook;
import com.seldato.task.peilian.bean.MusicInstType;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.ui.adapter.MusicBookAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JiaocaiSearchFragment extends OnelistSeartFragment<MusicBook> {

    /**
     * Instrument types from getTypes; null until that reply arrives.
     */
    MusicInstType[] selectItems;
    /**
     * Instrument filter put into _params by setParams. It stays "1" until getTypes replaces it, so
     * a search sent before that reply uses "1".
     */
    String selectMusicInstID = "1";
    String LessonID;

    /**
     * context and LessonID are set as plain fields, not as arguments, so only instances made here
     * carry them.
     */
    public static JiaocaiSearchFragment newInstance(Context context, String LessonID) {
        JiaocaiSearchFragment fragment = new JiaocaiSearchFragment();
        fragment.context = context;
        fragment.LessonID = LessonID;
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jiaocaisearch;
    }

    @Override
    public String getNetWork() {
        return NetWork.ReadMusicBook;
    }


    @Override
    public BaseQuickAdapter getAdapter() {
        return new MusicBookAdapter(allItems);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Intent intent = new Intent(context, WebHtmlActivity.class);
                intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.musicbook));
                // For MusicBookID 12 and LessonID "5", this gives "?MusicBookID=12&LessonID=5".
                intent.putExtra("urlParams", "?MusicBookID=" + allItems.get(position).MusicBookID + "&LessonID=" + LessonID);
                startActivity(intent);

            }
        });
        // Put into _params once, before the type request; setParams adds its keys alongside it.
        _params.put("SubFilterOptionValue", "2");

        getTypes();
    }
    // 获取乐器类型

    void getTypes() {
        IonUtils.getJsonResult(context, NetWork.ReadMusicBookType, null, new JsonCallBack() {
            @Override
            public void onCompleted(String message, JsonObject jsonObject) {
                // Here a non-null message marks failure. On success, Data must be an array of type
                // objects.
                if (message != null) {
                    handleError(message);
                } else {
                    JsonArray selectItemsdata = jsonObject.get("Data").getAsJsonArray();
                    selectItems = new MusicInstType[selectItemsdata.size()];

                    Gson gson = new Gson();
                    for (int i = 0; i < selectItemsdata.size(); i++) {
                        selectItems[i] = gson.fromJson(selectItemsdata.get(i).getAsJsonObject(), MusicInstType.class);
                    }

                    // With an empty type list, selectMusicInstID keeps its default.
                    if (selectItems.length > 0) {
                        selectMusicInstID = selectItems[0].MusicInstID;
                    }
                }

            }
        });
    }

    @Override
    public void setParams() {
        super.setParams();
        _params.put("MusicBookName", getSearchwords());
        _params.put("MusicInstID", selectMusicInstID);

    }

    /**
     * Books are appended in reply order, and current_page advances only after the whole array has
     * parsed. On an exception the message is logged, the books added so far stay in allItems, and
     * neither the redraw nor the page step happens.
     */
    @Override
    public void OnJsonCompleted(JsonObject data) {
        try {
            JsonArray MusicBookList = data.get("Data").getAsJsonArray();
            Gson gson = new Gson();
            for (final JsonElement jsonElement : MusicBookList) {
                MusicBook model = gson.fromJson(jsonElement, MusicBook.class);
                allItems.add(model);
            }

            adapter.notifyDataSetChanged();
            current_page++;
        } catch (Exception e) {
            LogUtil.elong("Exception->", e.getMessage());
        }
    }

}
