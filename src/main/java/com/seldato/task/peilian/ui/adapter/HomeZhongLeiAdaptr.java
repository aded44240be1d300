/*
 * Binds BaseData items into the item_enbtn layout, showing each item's title as the name and
 * loading its img image with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.BaseData;

import java.util.List;

public class HomeZhongLeiAdaptr extends BaseQuickAdapter<BaseData, BaseViewHolder>{
    public HomeZhongLeiAdaptr(List<BaseData> data) {
        super(R.layout.item_enbtn, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseData item) {

        helper.setText(R.id.tv_name, item.title);
        ImageView imag = helper.getView(R.id.image);
        // Glide cancels an earlier request on this recycled ImageView, so a stale image from
        // another row does not land here.
        Glide.with(getContext()).load(item.img).into(imag);

    }
}
