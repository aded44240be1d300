/*
 * Renders each scheduled lesson into a list_schedule row. convert sets the action button text, the
 * date, the time, the instrument with its duration and the teacher name, then loads the teacher's
 * portrait into the avatar view with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.LYLesson;

import java.util.List;

/**
 * 课程安排
 */
public class ScheduleAdapter extends BaseQuickAdapter<LYLesson, BaseViewHolder> {

    public ScheduleAdapter(@Nullable List<LYLesson> data) {
        super(R.layout.list_schedule, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LYLesson item) {

        // A finished lesson (isOverFlag true) shows "已结束" on the button; any other lesson shows
        // "进入课程".
        helper.setText(R.id.updatebtn,item.isOverFlag()?"已结束":"进入课程");
        // Date and weekday are joined with no separator, so the separator, if any, must already be
        // in ClassDate or WeekDay.
        helper.setText(R.id.date,item.ClassDate+item.WeekDay)
                .setText(R.id.time,item.ClassTime2)
                .setText(R.id.title,item.MusicInstName+"   |   "+item.Duration+"分钟")
                .setText(R.id.teacher_name,item.TeacherName)
        ;

        Glide.with(getContext()).load(item.TeacherHeadPortraitFile).into((ImageView) helper.getView(R.id.avatar));
    }

}
