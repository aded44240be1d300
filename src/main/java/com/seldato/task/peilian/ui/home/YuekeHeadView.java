/*
 * Lesson header card that inflates view_yuekehead into itself and exposes its child views as
 * public fields. setLesson fills in the time, the instrument with its duration, and the teacher.
 * It loads the instrument image with Glide, then picks the visible button from two flags. Both
 * constructors end in the two-argument one, so the fields are set before setLesson can be called.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.LYLesson;
import com.seldato.task.peilian.bean.TodayLesson;

public class YuekeHeadView extends LinearLayout {
    public ImageView yuekeimg;
    public TextView titleView;
    public TextView nameView;
    public TextView descView;
    public Button rightBar;
    public Button intoroomBtn;

    LYLesson lyLesson;

    public void setLesson(TodayLesson todayLesson) {
        titleView.setText(todayLesson.ClassTime2);
        // For example, instrument "Piano" and Duration 30 give "Piano   |   30分钟".
        nameView.setText(todayLesson.MusicInstName + "   |   " + todayLesson.Duration + "分钟");
        descView.setText("陪练老师:" + todayLesson.TeacherName);
        Glide.with(getContext()).load(todayLesson.MusicInstImageFile).into(yuekeimg);

        // Flags are checked in order. A score flag of "0" shows the button as "进入课程" (enter
        // lesson) even when the request flag is also "0".
        if (todayLesson.HaveLessonMusicScoreFlag.equals("0")) {
            rightBar.setVisibility(GONE);
            intoroomBtn.setVisibility(VISIBLE);
            intoroomBtn.setText("进入课程");
        } else if (todayLesson.HaveLessonReqFlag.equals("0")) {
            rightBar.setVisibility(GONE);
            intoroomBtn.setVisibility(VISIBLE);
            intoroomBtn.setText("填写课程要求");
        } else {
            rightBar.setVisibility(VISIBLE);
            intoroomBtn.setVisibility(GONE);
        }
    }

    public YuekeHeadView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and fills the view fields; the single-argument constructor comes here
     * too.
     */
    public YuekeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this view, so the lookups below search
        // its own children.
        View view = inflater.inflate(R.layout.view_yuekehead, this);
        yuekeimg = view.findViewById(R.id.yuekeimg);
        titleView = view.findViewById(R.id.title);
        nameView = view.findViewById(R.id.name);
        descView = view.findViewById(R.id.desc);
        rightBar = view.findViewById(R.id.updatebtn);
        intoroomBtn = view.findViewById(R.id.intoroombtn);
    }
}
