/*
 * Writes a message to the error log in chunks of at most 3000 characters.
 */
package com.seldato.task.peilian.base;

import android.util.Log;

public class LogUtil {
    public static void elong(String tag, String msg) {
        int MAX_PAGE_SIZE = 3000;
        // A null msg throws here; an empty one logs a single empty entry.
        int threshold = msg.length();
        int start = 0;
        int end = MAX_PAGE_SIZE;
        int page = 100;
        // At most 100 chunks are written, so characters past 300000 are dropped; a 7000-character
        // message logs 0–3000, 3000–6000 and 6000–7000.
        for (int i = 0; i < page; i++) {
            if (threshold <= end) {
                Log.e(tag, msg.substring(start, threshold));
                break;
            } else {
                Log.e(tag, msg.substring(start, end));
                start = end;
                end = end + MAX_PAGE_SIZE;
            }
        }
    }
}
