package com.seldato.task.peilian.ui.my.mydou;

import android.content.Context;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.task.peilian.base.view.OnelistFragment;
import com.seldato.task.peilian.bean.BaseData;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.store.GetDateDelegate;
import com.seldato.task.peilian.ui.adapter.MyDouAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One page of points history. Type 0 reads income and any other value reads expense, filtered by
 * the delegate's month.
 */
public class MydouList extends OnelistFragment<BaseData> {

    public static MydouList newInstance(Context context, GetDateDelegate delegate, int type){
        MydouList fragment = new MydouList();
        fragment.context = context;
        fragment.type = type;
        fragment.delegate = delegate;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    GetDateDelegate delegate;
    /**
     * Any non-zero value is treated as expense, both for the URL and for parsing.
     */
    int type = 0; //0 收入  1 支出
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public String getNetWork() {
        return type == 0 ? NetWork.ReadPointsIncome : NetWork.ReadPointsExpend;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new MyDouAdapter(allItems);
    }

    @Override
    public void OnJsonCompleted(JsonObject json) {
       try {
           if (type == 0){
               JsonArray array = json.get("Data").getAsJsonObject().get("PointsIncomeList").getAsJsonArray();
               for (JsonElement e : array
               ) {
                   // Field mapping: title holds the note, url holds the time, desc holds the
                   // points and desc2 holds the sign.
                   BaseData info = new BaseData();
                   JsonObject _data = e.getAsJsonObject();
                   info.title = _data.get("IncomeNote").getAsString();
                   info.desc2 = "+";
                   info.url = _data.get("IncomeTime").getAsString();
                   info.desc = _data.get("Points").getAsString();
                   allItems.add(info);
               }
           } else {
               JsonArray array = json.get("Data").getAsJsonObject().get("PointsExpendList").getAsJsonArray();
               for (JsonElement e : array
               ) {
                   BaseData info = new BaseData();
                   JsonObject _data = e.getAsJsonObject();
                   info.title = _data.get("ExpendNote").getAsString();
                   // Same mapping as income, with "-" as the sign.
                   info.desc2 = "-";
                   info.url = _data.get("ExpendTime").getAsString();
                   info.desc = _data.get("Points").getAsString();
                   allItems.add(info);
               }
           }
          
           // Reached only if every record parsed. A missing field throws, and the catch shows the
           // earlier records and an error, leaving the page number unchanged.
           current_page++;
           adapter.notifyDataSetChanged();
       }catch (Exception e){
           adapter.notifyDataSetChanged();
           handleError("获取数据失败");
       }
    }

    @Override
    public void setParams() {
        super.setParams();
        // Month is read on every param build, so a refresh after didSelectDate uses the new month.
        _params.put("Month", delegate.getDate());
    }

    @Override
    public void initView() {
        
        // Set before super.initView() so the page size is already in _params. A restored list
        // takes its type from the arguments and the month from the screen that holds it.
        type = getArguments().getInt("type");
        delegate = (GetDateDelegate) getParentFragment();
        _params.put("PageSize", "20");
        super.initView();
    }
}
