package com.seldato.task.peilian.utils;

public class PhoneFormatCheckUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneLegal(String str) {
        return str != null && str.matches("^1\\d{10}$");
    }
}
