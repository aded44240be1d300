package com.seldato.task.peilian.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.task.peilian.R;

/**
 * Top bar of a screen: a back button on the left and a title in the middle.
 */
public class NaviBar extends RelativeLayout {

    public ImageButton leftBar;
    public TextView titleView;

    public NaviBar(Context context) {
        super(context);
        init();
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_navibar, this);
        leftBar = findViewById(R.id.navigation_leftbar);
        titleView = findViewById(R.id.navigation_title);
    }
}
