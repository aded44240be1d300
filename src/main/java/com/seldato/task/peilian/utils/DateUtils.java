package com.seldato.task.peilian.utils;

import java.util.Calendar;

public class DateUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current year, e.g. "2026".
     */
    public static String getYYYY() {
        return String.valueOf(getYear());
    }

    /**
     * The current month in two digits, e.g. "07".
     */
    public static String getMM() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    /**
     * Turns Calendar's DAY_OF_WEEK into the day's place in a week that starts on Monday:
     * Monday 1 ... Sunday 7.
     */
    public static int getWeek(int dayOfWeek) {
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }
}
