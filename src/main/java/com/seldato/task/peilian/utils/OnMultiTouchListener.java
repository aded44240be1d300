package com.seldato.task.peilian.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that drops touches coming within 1000 ms of the last one it passed on.
 */
public abstract class OnMultiTouchListener implements View.OnTouchListener {
    private static final int MIN_TOUCH_DELAY_TIME = 1000;
    private long lastTouchTime = 0;

    public abstract boolean onMultiTouch(View v, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        long curTouchTime = System.currentTimeMillis();
        if (lastTouchTime == 0 || curTouchTime - lastTouchTime >= MIN_TOUCH_DELAY_TIME) {
            lastTouchTime = curTouchTime;
            return onMultiTouch(v, event);
        }
        // A dropped touch is still taken, so nothing else acts on it.
        return true;
    }
}
