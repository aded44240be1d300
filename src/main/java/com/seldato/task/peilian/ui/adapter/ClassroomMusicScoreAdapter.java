/*
 * Binds MusicScore rows that show the book and score names, plus a selection button. The button is
 * visible only while isEditing is true, and its image reflects item.selected.
 */
package com.seldato.task.peilian.ui.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.MusicScore;

import java.util.List;

public class ClassroomMusicScoreAdapter extends BaseQuickAdapter<MusicScore, BaseViewHolder> {
    /**
     * Read on each bind, so a change shows only on rows bound after it, such as after the list is
     * refreshed.
     */
    public boolean isEditing = false;

    public ClassroomMusicScoreAdapter(List<MusicScore> data) {
        super(R.layout.list_classroommusicscore, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicScore item) {
        ImageButton selectdBtn = helper.getView(R.id.selectdBtn);
        selectdBtn.setVisibility(isEditing?View.VISIBLE:View.GONE);
        // Both branches set the image so a recycled row never keeps the previous item's selection
        // state.
        if (item.selected){
            selectdBtn.setBackgroundResource(R.mipmap.selected);
        } else {
            selectdBtn.setBackgroundResource(R.mipmap.unselected);
        }

        helper.setText(R.id.title, item.MusicBookName).setText(R.id.subtitle, item.MusicScoreName);
    }
}
