/*
 * Binds LYLesson rows for finished lessons, building the time, title, teacher and grade labels and
 * a status line from the lesson's fields.
 */
package com.seldato.task.peilian.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.LYLesson;

import java.util.List;

public class EndStudyAdapter extends BaseQuickAdapter<LYLesson, BaseViewHolder>{
    public EndStudyAdapter(List<LYLesson> data) {
        super(R.layout.list_endstudy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LYLesson item) {

        // Labels are built by concatenation. For MusicInstName "Piano", Duration 30 and grade 5,
        // the title reads "Piano   |   30分钟" and the subtitle "Piano5级". A null field prints as
        // "null".
        helper.setText(R.id.time,item.ClassTime2)
                .setText(R.id.title, item.MusicInstName + "   |   " + item.Duration + "分钟")
                .setText(R.id.teacher_name, "陪练老师：" + item.TeacherName)
                .setText(R.id.subtitle, item.MusicInstName + item.MusicInstGrade + "级")
                .setText(R.id.subtitle2, "(" + item.AftClsOdrStatusText() + ")");
    }
}
