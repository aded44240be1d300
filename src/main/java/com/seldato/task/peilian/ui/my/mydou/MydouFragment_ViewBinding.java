/*
 * Binds MydouFragment's indicator, pager, time button and balance text to their views under
 * source, and routes clicks on the qe view to clickView. unbind clears the four fields and removes
 * that listener. A missing view or a view of the wrong type makes the constructor throw.
 */
package com.seldato.task.peilian.ui.my.mydou;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MydouFragment_ViewBinding implements Unbinder {
    private MydouFragment target;

    /**
     * Keeps the qe view so unbind can remove the listener that was set on it.
     */
    private View view7f0801c3;

    @UiThread
    public MydouFragment_ViewBinding(final MydouFragment target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.timeBtn = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeBtn'", Button.class);
        target.mydou = Utils.findRequiredViewAsType(source, R.id.mydou, "field 'mydou'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.qe, "method 'clickView'");
        view7f0801c3 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding the click
        // to clickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MydouFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws rather than running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.timeBtn = null;
        target.mydou = null;

        // Removing the listener drops its reference to the fragment, so the qe view no longer
        // holds it.
        view7f0801c3.setOnClickListener(null);
        view7f0801c3 = null;
    }
}
