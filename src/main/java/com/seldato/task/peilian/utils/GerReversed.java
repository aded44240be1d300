package com.seldato.task.peilian.utils;

public class GerReversed {

    /**
     * Returns the text with its characters in reverse order.
     */
    public static String getText(String text) {
        return new StringBuilder(text).reverse().toString();
    }
}
