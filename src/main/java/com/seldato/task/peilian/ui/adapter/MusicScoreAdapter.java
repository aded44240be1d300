/*
 * Binds MusicScore items into list_musicscore rows, showing only the score name in a single text
 * view.
 */
package com.seldato.task.peilian.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.MusicScore;

import java.util.List;

public class MusicScoreAdapter extends BaseQuickAdapter<MusicScore, BaseViewHolder> {
    public MusicScoreAdapter(List<MusicScore> data) {
        super(R.layout.list_musicscore, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicScore item) {
        helper.setText(R.id.text, item.MusicScoreName);
    }
}
