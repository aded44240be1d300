/*
 * Builds a vertical frame: a bar with two text buttons held at its left and right edges by a
 * weighted spacer, and below it an RtcView that fills the remaining height. The background is a
 * black GradientDrawable whose stroke is as wide as the view's padding, so the border is drawn
 * around the children and never over them. setSelected recolours that stroke. Only while the view
 * is selected does onTouchEvent move it, and it does so through its translation, leaving its
 * layout position unchanged. Callers reach the video and both buttons through the public fields.
 */
package com.seldato.task.peilian.pano;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pano.rtc.api.RtcView;

/**
 * Floating frame for a video view: a bar with the switch and edit buttons above the video. While
 * selected it shows a highlighted border and can be dragged.
 */
public class DragRectView extends LinearLayout {
    /**
     * Opaque border colour used while selected; the normal colour below is white at alpha 0x66, so
     * it is partly transparent.
     */
    private static final int COLOR_SELECTED = 0xFFFF9800;
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    public RtcView rtcView;
    public TextView switchBtn;
    public TextView editBtn;

    /**
     * Set once as the background; updateFrame changes only its stroke, so the border changes
     * without a new background being set.
     */
    private final GradientDrawable frame = new GradientDrawable();
    private final int borderWidth;
    // Raw touch position less the translation at ACTION_DOWN, so a move keeps the view under the
    // finger.
    private float downX, downY;

    public DragRectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Converts 2 dp to pixels: at density 3.0 this is 6 px, used both for the stroke and for
        // the padding on every side.
        borderWidth = Math.round(2 * density);
        int barHeight = Math.round(24 * density);

        frame.setColor(Color.BLACK);
        setBackground(frame);
        // Padding equal to the stroke width keeps the bar and the video inside the border.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        switchBtn = createButton(context, "切换画面", barHeight);
        editBtn = createButton(context, "编辑", barHeight);
        bar.addView(switchBtn);
        // A zero-width spacer with weight 1 takes all the free width of the bar, which pushes the
        // edit button to the right edge.
        bar.addView(new View(context), new LayoutParams(0, barHeight, 1f));
        bar.addView(editBtn);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        rtcView = new RtcView(context);
        // Height 0 with weight 1 gives the video whatever height the bar leaves.
        addView(rtcView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // Draws the unselected border at construction, since setSelected has not been called yet.
        updateFrame();
    }

    private TextView createButton(Context context, String word, int height) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setGravity(Gravity.CENTER);
        // Side padding is a quarter of the bar height: a 48 px bar gives 12 px on each side.
        button.setPadding(height / 4, 0, height / 4, 0);
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        return button;
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call comes first so that isSelected() inside updateFrame already returns the
        // new state.
        super.setSelected(selected);
        updateFrame();
    }

    private void updateFrame() {
        frame.setStroke(borderWidth, isSelected() ? COLOR_SELECTED : COLOR_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSelected()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because coordinates relative to the view shift
                // as the view moves. Example: translation 100 and finger at 300 give downX 200; a
                // move to 350 sets translation 150, so the view follows the finger by 50.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                break;
        }
        // Consumes the whole gesture so the moves keep coming after ACTION_DOWN.
        return true;
    }
}
