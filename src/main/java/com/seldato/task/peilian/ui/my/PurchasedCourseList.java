/*
 * A paged list screen built on OnelistFragment. It supplies a layout, the ReadPurchasedCourse
 * endpoint, a page size of 20 and an adapter over the shared allItems list. Each reply is parsed
 * from Data.PurchasedCourseList and appended to that list, and then the page counter moves
 * forward. The title given to newInstance is shown in the navigation bar once the view exists.
 */
package com.seldato.task.peilian.ui.my;

import android.content.Context;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.OnelistFragment;
import com.seldato.task.peilian.bean.PurchasedCourse;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.ui.adapter.PurchasedCourseAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 已购买课程: the paged list of the courses the user has bought, titled by the caller.
 */
public class PurchasedCourseList extends OnelistFragment<PurchasedCourse> {

    public static PurchasedCourseList newInstance(Context context, String title) {
        PurchasedCourseList fragment = new PurchasedCourseList();
        // The context and title are assigned as fields, and afterCreate reads the title later.
        fragment.context = context;
        fragment.title = title;
        return fragment;
    }

    String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchasedcourse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        naviBar.titleView.setText(title);
    }

    @Override
    public String getNetWork() {
        return NetWork.ReadPurchasedCourse;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter wraps allItems itself, so appending to that list and notifying the adapter
        // is enough to show new rows.
        return new PurchasedCourseAdapter(allItems);
    }

    @Override
    public void initView() {
        // Placed before super.initView() so the page size is already in _params when the base
        // class runs its setup.
        _params.put("PageSize", "20");
        super.initView();
    }

    @Override
    public void OnJsonCompleted(JsonObject json) {
        try {
            // A wrongly shaped reply throws and is swallowed: courses added before it stay, but
            // the page number and the adapter are not updated.
            JsonArray array = json.get("Data").getAsJsonObject().get("PurchasedCourseList").getAsJsonArray();
            Gson gson = new Gson();
            // Each array element is mapped by Gson onto a PurchasedCourse and appended after the
            // items already loaded.
            for (JsonElement e : array
            ) {
                PurchasedCourse info = gson.fromJson(e, PurchasedCourse.class);
                allItems.add(info);
            }
            // The counter moves forward only after a whole page has parsed, so the next request
            // asks for the following page.
            current_page++;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
