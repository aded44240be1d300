/*
 * Shows a list of plain strings, one row each, in the list_text layout.
 */
package com.seldato.task.peilian.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;

import java.util.List;

/**
 * 课程要求: one row per requirement subject.
 */
public class YaoqiuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public YaoqiuAdapter(@Nullable List<String> data) {
        super(R.layout.list_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // Rows are recycled, so the title is set again on every bind.
        helper.setText(R.id.title, item);
    }
}
