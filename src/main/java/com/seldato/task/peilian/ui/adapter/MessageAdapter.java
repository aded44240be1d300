/*
 * Binds LYMessage items into list_message rows, putting Title, MessageTime and Profile into the
 * title, time and desc views.
 */
package com.seldato.task.peilian.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.LYMessage;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<LYMessage, BaseViewHolder> {
    public MessageAdapter(List<LYMessage> data) {
        super(R.layout.list_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LYMessage item) {
        helper.setText(R.id.title, item.Title)
                .setText(R.id.time, item.MessageTime)
                .setText(R.id.desc, item.Profile);
    }
}
