/*
 * A base fragment that shows a bottom dialog with year and month wheels and reports the chosen
 * positions to didSelectDate, which subclasses override. showDateSelect builds the year list once
 * and keeps the last chosen wheel positions in wheelYear and wheelMonth across openings. When
 * nothing has been chosen yet, the positions default to the newest year and the current month. The
 * confirm button hands over indexes, not text, so a subclass reads YEARS[yearIndex] and
 * MONTHS[monthIndex].
 */
package com.seldato.task.peilian.base;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.utils.DateUtils;

import java.util.Arrays;

public abstract class DatePickerFragment extends BaseNaviFragment {
    /**
     * Filled on the first showDateSelect with the years from 2019 through the current year.
     */
    public String[] YEARS;
    public static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12"};
    /**
     * -1 means no choice yet; otherwise these are indexes that are kept between dialog openings.
     */
    int wheelYear = -1, wheelMonth = -1;

    public void showDateSelect() {
        if (YEARS == null) {
            // Example: in 2025 len is 7, which gives the entries 2019 to 2025.
            int len = DateUtils.getYear() - 2018;
            YEARS = new String[len];
            for (int i = 0; i < YEARS.length; i++) {
                YEARS[i] = (i + 2019) + "";
            }
        }
        if (wheelYear == -1)
            wheelYear = YEARS.length - 1;
        if (wheelMonth == -1)
            wheelMonth = Integer.parseInt(DateUtils.getMM()) - 1;
        View v = LayoutInflater.from(context).inflate(R.layout.time_select, null);
        WheelView yearWheel = v.findViewById(R.id.wheel_view_year);
        yearWheel.setItems(Arrays.asList(YEARS));
        yearWheel.setSeletion(wheelYear);
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Stores the reported index less one; that value seeds setSeletion at the next
                // opening and is what didSelectDate receives.
                wheelYear = selectedIndex - 1;
            }
        });
        WheelView monthWheel = v.findViewById(R.id.wheel_view_month);
        monthWheel.setItems(Arrays.asList(MONTHS));
        monthWheel.setSeletion(wheelMonth);
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                wheelMonth = selectedIndex - 1;
            }
        });
        AlertDialog d = new AlertDialog.Builder(context).setTitle("选择日期").setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        didSelectDate(wheelYear, wheelMonth);
                        dialog.dismiss();
                    }
                }).create();
        Window window = d.getWindow();
        d.show();
        // Gravity is set on the dialog's window after show so the dialog sits at the bottom of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Empty hook that receives the stored indexes when the confirm button is pressed.
     */
    public void didSelectDate(int yearIndex, int monthIndex) {

    }
}
