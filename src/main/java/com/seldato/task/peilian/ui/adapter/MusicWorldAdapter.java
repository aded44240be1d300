/*
 * Binds MusicWorldData items into list_musicworld rows, showing the title, brief description, play
 * count and release time, with the cover loaded through Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.MusicWorldData;

import java.util.List;

public class MusicWorldAdapter extends BaseQuickAdapter<MusicWorldData, BaseViewHolder> {

    public MusicWorldAdapter(List<MusicWorldData> data) {
        super(R.layout.list_musicworld, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicWorldData item) {
        // The play count is VisitNum followed by "次播放", so 45 shows as "45次播放".
        helper.setText(R.id.title, item.Title)
                .setText(R.id.desc, item.BriefDescr)
                .setText(R.id.vis, item.VisitNum + "次播放")
                .setText(R.id.time, item.ReleaseTime);
        ImageView img = helper.getView(R.id.img);
        Glide.with(getContext()).load(item.ImageFile).into(img);
    }
}
