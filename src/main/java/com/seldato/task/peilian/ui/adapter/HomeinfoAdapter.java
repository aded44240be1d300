/*
 * Binds BaseData items into list_homeinfo rows: title and desc go into two text views, and img is
 * loaded into the image view with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.BaseData;

import java.util.List;

public class HomeinfoAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder>{
    public HomeinfoAdapter(List<BaseData> data) {
        super(R.layout.list_homeinfo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseData item) {

        helper.setText(R.id.title, item.title);
        helper.setText(R.id.desc, item.desc);
        ImageView imag = helper.getView(R.id.image);
        // Loading through Glide on each bind replaces any earlier request on the recycled view, so
        // rows never show another item's picture.
        Glide.with(getContext()).load(item.img).into(imag);

    }
}
