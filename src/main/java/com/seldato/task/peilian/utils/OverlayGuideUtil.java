/*
 * Builds a guide layer that a tap dismisses. buildTextOverlayGuide adds a full-screen clickable
 * FrameLayout to the activity's content view, then posts placeTexts. placeTexts adds one white
 * TextView for each listed view that is found and shown. Every position is taken relative to the
 * overlay's own screen position, so the overlay must already be attached and laid out when
 * placeTexts runs.
 */
package com.seldato.task.peilian.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A one-time guide: a dim layer over the whole activity with a text next to each view it points
 * at. A tap anywhere removes it.
 */
public class OverlayGuideUtil {

    public static class ViewParamsInfo {
        public int viewId;
        public String text;

        public ViewParamsInfo(int viewId, String text) {
            this.viewId = viewId;
            this.text = text;
        }
    }

    public static void buildTextOverlayGuide(Activity activity, List<ViewParamsInfo> viewParamsInfos) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.parseColor("#B3000000"));
        // Because the layer takes every tap, the views underneath stay unreachable until it is
        // removed.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(overlay);
            }
        });
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The views may not be laid out yet (just made visible), so the texts are placed after
        // the next layout pass.
        overlay.post(new Runnable() {
            @Override
            public void run() {
                placeTexts(activity, overlay, viewParamsInfos);
            }
        });
    }

    private static void placeTexts(Activity activity, FrameLayout overlay, List<ViewParamsInfo> viewParamsInfos) {
        int margin = dp(activity, 12);
        int[] base = new int[2];
        // Target screen positions minus this base give offsets inside the overlay. For example, a
        // target at screen y 300 under an overlay at y 72 gets a top of 228.
        overlay.getLocationOnScreen(base);
        for (ViewParamsInfo info : viewParamsInfos) {
            View target = activity.findViewById(info.viewId);
            // An id that is absent or belongs to a hidden view is skipped, so the overlay can show
            // fewer texts than there are entries.
            if (target == null || !target.isShown()) {
                continue;
            }
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            int left = location[0] - base[0];
            int top = location[1] - base[1];
            int bottom = top + target.getHeight();

            TextView textView = new TextView(activity);
            textView.setText(info.text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int maxWidth = overlay.getWidth() - 2 * margin;
            // The text is measured before it is added, so its height can decide whether it goes
            // below or above the target. AT_MOST keeps long texts wrapped inside the side margins.
            textView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int textHeight = textView.getMeasuredHeight();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The left edge is clamped to the range from margin to width - margin - textWidth.
            // With a 24 px margin, a target at x 5 gives 24. With a 720 px overlay and a 300 px
            // text, a target at x 600 is pulled back to 396.
            params.leftMargin = Math.max(margin, Math.min(left, overlay.getWidth() - margin - textView.getMeasuredWidth()));
            // Below the view when it fits, else above it.
            if (bottom + margin + textHeight <= overlay.getHeight()) {
                params.topMargin = bottom + margin;
            } else {
                // Clamping at 0 keeps a text that fits neither below nor above inside the overlay,
                // pinned to its top edge.
                params.topMargin = Math.max(0, top - margin - textHeight);
            }
            overlay.addView(textView, params);
        }
    }

    private static int dp(Activity activity, int value) {
        // Converts dp to pixels, rounding to the nearest value. At density 2.0, 12 dp gives 24 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
