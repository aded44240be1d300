/*
 * Shows each BaseData as one list_text row whose title view holds the item's title. No other field
 * and no click handling is set here.
 */
package com.seldato.task.peilian.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.BaseData;

import java.util.List;

public class TestAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder> {

    public TestAdapter(@Nullable List<BaseData> data) {
        super(R.layout.list_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseData item) {
        helper.setText(R.id.title,item.title);
    }
}
