/*
 * Binds ParentsClass items into list_jiazhang rows, showing the release time, class name and like
 * count, and loading the cover image with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.ParentsClass;

import java.util.List;

public class JiazhangAdapter extends BaseQuickAdapter<ParentsClass, BaseViewHolder> {
    public JiazhangAdapter(List<ParentsClass> data) {
        super(R.layout.list_jiazhang, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentsClass item) {
        // Calls are chained because each setText returns the same holder. ReleaseTime,
        // ParentsClassName and LikeNum fill the time, title and sum views in that order.
        helper.setText(R.id.time, item.ReleaseTime)
                .setText(R.id.title, item.ParentsClassName)
                .setText(R.id.sum, item.LikeNum);
        ImageView image = helper.getView(R.id.img);
        Glide.with(getContext()).load(item.ImageFile).into(image);
    }
}
