/*
 * Draws a strip of dates from DateData items. Each cell's text colour and dot follow whether the
 * date is enabled and whether it is today, and the one cell whose layout position equals
 * selectedPosition gets the round_date background.
 */
package com.seldato.task.peilian.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.DateData;

/**
 * 课程安排
 */
public class ScheduleDateAdapter extends BaseQuickAdapter<DateData, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no cell is highlighted. The adapter does not redraw by
     * itself when this field changes.
     */
    public int selectedPosition = -1;

    public ScheduleDateAdapter() {
        super(R.layout.list_date);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,  DateData item) {
        helper.setText(R.id.title,item.title);

        TextView textView = helper.getView(R.id.title);
        helper.getView(R.id.dot);
        if(item.enble){
            textView.setTextColor(Color.BLACK);
            helper.setVisible(R.id.dot,true);
        }else {
            textView.setTextColor(Color.LTGRAY);
            helper.setVisible(R.id.dot,false);
        }
        // Today's red replaces the black or grey chosen just above, so today is red whether or not
        // it is enabled.
        if(item.istoday){
            textView.setTextColor(Color.RED);
        }else{
            textView.setBackground(null);
        }
        if(helper.getLayoutPosition()==selectedPosition){
            textView.setBackgroundResource(R.drawable.round_date);
        }else{
            textView.setBackgroundResource(0);
        }

    }
}
