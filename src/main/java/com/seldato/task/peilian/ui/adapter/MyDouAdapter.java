/*
 * Binds BaseData items into list_mydou rows, filling the time view from url, the title from title,
 * and the desc view from desc2 followed by desc.
 */
package com.seldato.task.peilian.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.BaseData;

import java.util.List;

public class MyDouAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder> {
    public MyDouAdapter(List<BaseData> data) {
        super(R.layout.list_mydou, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseData item) {

        // desc2 and desc are joined with no separator, so "A" and "B" show as "AB", and a null
        // part prints as "null".
        helper.setText(R.id.time, item.url)
                .setText(R.id.title, item.title)
                .setText(R.id.desc, item.desc2 + item.desc);
    }
}
