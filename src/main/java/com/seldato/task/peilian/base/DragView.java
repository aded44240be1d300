/*
 * A fixed-size view that follows the finger when it is dragged and is meant to float inside a
 * FrameLayout. create gives it 250 by 400 pixel layout params, placed with the margins that the
 * one-argument constructor computes: near the right edge and 120 dp from the top.
 */
package com.seldato.task.peilian.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pano.rtc.api.RtcView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class DragView extends View {

    int wid = 250, hei = 400;
    public int leftMargin, topMargin;
    public RtcView rtcView;
    float moveX, moveY;

    public static DragView create(Context context) {
        DragView view = new DragView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.wid, view.hei);
        lp.leftMargin = view.leftMargin;
        lp.topMargin = view.topMargin;
        view.setLayoutParams(lp);
        return view;
    }

    public DragView(Context context) {
        super(context);
        // Example: on a 1080-pixel-wide screen leftMargin is 780, so the 250-pixel view ends 50
        // pixels short of the right edge.
        leftMargin = context.getResources().getDisplayMetrics().widthPixels - 300;
        topMargin = UIUtil.dip2px(context, 120.0);
    }

    /**
     * This constructor leaves both margins at zero.
     */
    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch point is stored offset by the margins; each later ACTION_MOVE compares
                // the new touch point against it.
                this.moveX = event.getX() + leftMargin;
                this.moveY = event.getY() + topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                this.setTranslationX(this.getX() + (event.getX() - this.moveX));
                this.setTranslationY(this.getY() + (event.getY() - this.moveY));
                break;
        }
        // Returning true consumes every event, so this view keeps getting the MOVE events of any
        // gesture that starts on it.
        return true;
    }
}
