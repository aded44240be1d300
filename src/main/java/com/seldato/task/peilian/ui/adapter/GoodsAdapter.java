/*
 * Adapter for BaseData rows inflated from list_goods. Because convert binds nothing, every row
 * shows the layout exactly as inflated.
 */
package com.seldato.task.peilian.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.BaseData;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder> {
    public GoodsAdapter(List<BaseData> data) {
        super(R.layout.list_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseData item) {

    }
}
