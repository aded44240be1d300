/*
 * Binds ParentsClassData items into list_parants rows, showing the class name, like count and
 * release time, and loading the cover image with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.ParentsClassData;

import java.util.List;

public class ParentslistMWadapter extends BaseQuickAdapter<ParentsClassData, BaseViewHolder> {
    public ParentslistMWadapter(List<ParentsClassData> data) {
        super(R.layout.list_parants, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentsClassData item) {
        // The like count goes into the view with id Author and the release time into the view with
        // id Publisher.
        helper.setText(R.id.title, item.ParentsClassName)
                .setText(R.id.Author, item.LikeNum)
                .setText(R.id.Publisher, item.ReleaseTime);
        ImageView img = helper.getView(R.id.img);
        Glide.with(getContext()).load(item.ImageFile).into(img);
    }
}
