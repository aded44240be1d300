/*
 * Binds MusicBook items into list_musicbook rows, showing the book name, author and publisher, and
 * loading the book's cover image with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.MusicBook;

import java.util.List;

public class MusicBookAdapter extends BaseQuickAdapter<MusicBook, BaseViewHolder> {
    public MusicBookAdapter(List<MusicBook> data) {
        super(R.layout.list_musicbook, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBook item) {
        helper.setText(R.id.MusicBookName, item.MusicBookName).setText(R.id.Author, item.Author).setText(R.id.Publisher, item.Publisher);
        ImageView img = helper.getView(R.id.img);
        // Glide ties the request to the adapter's context and replaces any pending load on this
        // recycled view.
        Glide.with(getContext()).load(item.ImageFile).into(img);
    }
}
