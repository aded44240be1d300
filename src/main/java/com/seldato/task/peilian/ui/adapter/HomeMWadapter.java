/*
 * Binds MusicWorldData rows for a home list, showing each item's title, its play count and a cover
 * image loaded with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.MusicWorldData;

import java.util.List;

public class HomeMWadapter extends BaseQuickAdapter<MusicWorldData, BaseViewHolder> {
    public HomeMWadapter(List<MusicWorldData> data) {
        super(R.layout.list_home_musicworld, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicWorldData item) {
        // VisitNum is joined with "次播放", so 120 becomes "120次播放"; a null VisitNum shows "null次播放".
        helper.setText(R.id.title, item.Title)
                .setText(R.id.subtitle, item.VisitNum + "次播放");
        ImageView image = helper.getView(R.id.image);
        // Glide binds the load to the adapter's context and replaces any pending load on a
        // recycled ImageView.
        Glide.with(getContext()).load(item.ImageFile).into(image);
    }
}
