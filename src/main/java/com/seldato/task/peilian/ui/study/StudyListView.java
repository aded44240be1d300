/*
 * Lists completed lessons as one page of StudyFragment. It supplies OnelistFragment with the
 * request key, the filter parameters and an adapter over allItems. It turns each element of the
 * response's Data array into an LYLesson, and it opens a report page in WebHtmlActivity when a
 * row's updatebtn is tapped.
 */
package com.seldato.task.peilian.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.OnelistFragment;
import com.seldato.task.peilian.bean.LYLesson;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.ui.adapter.EndStudyAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StudyListView  extends OnelistFragment<LYLesson> {

    @Override
    public String getNetWork() {
        return NetWork.ReadCompleteLesson;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new EndStudyAdapter(allItems);
    }




    @Override
    public void OnJsonCompleted(JsonObject jsonObject){

        // A response without a Data key throws here, as does one where Data is not an array.
        JsonArray Data = jsonObject.get("Data").getAsJsonArray();

        Gson gson= new Gson();
        // Items are appended to allItems, the list the adapter was built over, so
        // notifyDataSetChanged() alone makes them visible.
        for (JsonElement obj:Data) {
            LYLesson item = gson.fromJson(obj,LYLesson.class);
            allItems.add(item);
        }

        adapter.notifyDataSetChanged();

    }

    void shouldRefresh(){
        getItems(false);
    }
    @Override public void initView() {
        // -1 is sent for the class-time range and for the instrument filter. They are put before
        // super.initView(), so they are already in _params when it runs.
        _params.put("ClassTimeStart", "-1");
        _params.put("ClassTimeEnd", "-1");
        _params.put("MusicInstID", "-1");
        super.initView();
    }

     @Override
    protected void afterCreate(Bundle savedInstanceState) {
         // Load-more is disabled, so pull-up paging never triggers for this list.
         refreshLayout.setEnableLoadmore(false);

        // Child clicks fire only for registered ids, so updatebtn must be registered for the
        // listener below to see it.
        adapter.addChildClickViewIds(R.id.updatebtn);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                if (view.getId()==R.id.updatebtn) {
                    Intent intent =new Intent(context, WebHtmlActivity.class);
                    intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.studplreport));
                    // The position indexes allItems, so it must match the adapter's current
                    // data. Example: LessonID 42 gives "?LessonID=42".
                    intent.putExtra(WebHtmlActivity.urlParams,"?LessonID="+allItems.get(position).LessonID);
                    intent.putExtra("title","陪练报告");
                    startActivity(intent);
                }
            }
        });
    }



}
