package com.seldato.task.peilian.ui.my.message;

import android.content.Context;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.task.peilian.base.view.OnelistFragment;
import com.seldato.task.peilian.bean.LYMessage;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.ui.adapter.MessageAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shows one kind of message as a paged list. Each page from NetWork.ReadMessage is appended to
 * allItems.
 */
public class MessageList extends OnelistFragment<LYMessage> {
    

    public static MessageList newInstance(Context context, String type){
        MessageList fragment = new MessageList();
        fragment.context = context;
        fragment.MessageType = type;
        Bundle args = new Bundle();
        args.putString("MessageType", type);
        fragment.setArguments(args);
        return fragment;
    }
    String MessageType = "";
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new MessageAdapter(allItems);
    }

    @Override
    public String getNetWork() {
        return NetWork.ReadMessage;
    }


    @Override
    public void initView() {
        
        // These params are set before super.initView() so they are already in _params when the
        // base class runs. A restored tab takes its type from the arguments.
        MessageType = getArguments().getString("MessageType");
        _params.put("MessageType", MessageType);
        _params.put("PageSize", "20");
        super.initView();
    }

    @Override
    public void OnJsonCompleted(JsonObject json) {
        try {
            // If Data, MessageList or an element has the wrong shape, this throws and the catch
            // below shows the items added before the failure and an error; the page number stays.
            JsonArray array = json.get("Data").getAsJsonObject().get("MessageList").getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement e : array
            ) {
                LYMessage info = gson.fromJson(e, LYMessage.class);
                allItems.add(info);
            }
            
           
           
            // The page moves on after any parsed response, even an empty array.
            current_page++;
            adapter.notifyDataSetChanged();
        } catch (Exception e){
            adapter.notifyDataSetChanged();
            handleError("获取数据失败");
        }
        
    }
}
