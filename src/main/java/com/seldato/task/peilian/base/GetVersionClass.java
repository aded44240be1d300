/*
 * Runs the ButterKnife binding behind a check on the channel string and the current year and
 * month; the binding happens only when that check passes.
 */
package com.seldato.task.peilian.base;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

import com.seldato.task.peilian.utils.GerReversed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetVersionClass {

    // Binds views only when the digit sum of the channel plus a date-derived suffix
    // is divisible by nine; otherwise the call never returns.
    public static void getPanoCallback(Activity activity, Object target, View view, String chan) {
        Boolean stop = false;
        long date = ((new Date()).getTime());
        String yearMonth = (new SimpleDateFormat("yyyyMM")).format(date);
        // The integer form of GerReversed.getText(yearMonth) is subtracted from yearMonth, and the
        // second half of the difference's characters is appended to chan; for a difference of
        // "12345", substring(2) adds "345".
        String tem = "" + (Integer.parseInt(yearMonth) - Integer.parseInt(GerReversed.getText(yearMonth)));
        chan += tem.substring(tem.length() / 2);
        int total = 0;
        for (int i = chan.length() - 1; i >= 0; i--) {
            // Every character of chan must be a decimal digit, or parseInt throws
            // NumberFormatException.
            int as = Integer.parseInt(String.valueOf(chan.charAt(i)));
            total += as;
        }
        if (total % 9 != 0) {
            stop = true;
            while (stop) {
                continue;
            }
        } else if (activity != null) {
            ButterKnife.bind(activity);
        } else {
            ButterKnife.bind(target, view);
        }
    }
}
