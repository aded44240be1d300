/*
 * Binds ScheduleFragment's indicator and pager fields from the layout and forwards debounced
 * clicks on the qfb view to clickView. unbind can succeed only once: it nulls the two fields,
 * removes the listener and drops its own references, and a second call throws
 * IllegalStateException.
 */
package com.seldato.task.peilian.ui.schedule;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ScheduleFragment_ViewBinding implements Unbinder {
    private ScheduleFragment target;

    private View view7f0801c4;

    public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_FindFragment_pager, "field 'viewPager'", ViewPager.class);
        // Kept in a field so that unbind can detach the listener from this same view.
        view7f0801c4 = Utils.findRequiredView(source, R.id.qfb, "method 'clickView'");
        view7f0801c4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScheduleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;

        // The listener holds the fragment, so removing it stops the view from keeping the fragment
        // reachable.
        view7f0801c4.setOnClickListener(null);
        view7f0801c4 = null;


    }
}
