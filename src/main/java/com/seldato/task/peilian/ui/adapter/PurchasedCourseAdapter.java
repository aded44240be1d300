/*
 * Fills each row of the purchased-course list from one PurchasedCourse. BaseQuickAdapter inflates
 * list_purchasedcourse for each item and calls convert, which writes four labelled text lines and
 * loads the cover image into the image view with Glide.
 */
package com.seldato.task.peilian.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.PurchasedCourse;

import java.util.List;

/**
 * 已购买课程
 */
public class PurchasedCourseAdapter extends BaseQuickAdapter<PurchasedCourse, BaseViewHolder> {

    public PurchasedCourseAdapter(@Nullable List<PurchasedCourse> data) {
        super(R.layout.list_purchasedcourse,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PurchasedCourse item) {
        // Each label is built by string concatenation around the item's value, so a LessonNum of
        // 12 gives "总课时：12课时" and an OrderAmount of 99 gives "课程价格：99元".
        helper.setText(R.id.title1,item.CourseName)
                .setText(R.id.title2,"总课时："+item.LessonNum+"课时")
                .setText(R.id.title3,"课程价格："+item.OrderAmount+"元")
                .setText(R.id.title4,"购买日期："+item.PurchasedTime+" ｜ 有效期"+item.ValidPeriod+"个月")
        ;

        Glide.with(getContext()).load(item.ImageFile).into((ImageView) helper.getView(R.id.image));

    }
}
