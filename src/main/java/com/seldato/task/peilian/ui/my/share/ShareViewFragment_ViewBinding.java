/*
 * Connects ShareViewFragment to its inflated layout with ButterKnife. The constructor looks up six
 * views into the fragment's fields and attaches a debounced click listener to six buttons. Each
 * listener forwards to the fragment's click method, which tells the buttons apart by id. unbind
 * reverses all of this and can succeed only once per binding.
 */
package com.seldato.task.peilian.ui.my.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.seldato.task.peilian.R;

public class ShareViewFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null to mark the binding as cleared.
     */
    private ShareViewFragment target;

    /**
     * Each of these fields keeps one button so that unbind can later remove its listener from that
     * same view.
     */
    private View view7f080192;
    private View view7f0800ba;
    private View view7f080297;
    private View view7f0801c2;
    private View view7f08009d;
    private View view7f0801e0;

    /**
     * findRequiredView and findRequiredViewAsType throw when a view is missing from source or has
     * the wrong type. The quoted string names the field or method in that error.
     */
    public ShareViewFragment_ViewBinding(final ShareViewFragment target, View source) {
        this.target = target;

        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
        target.numLabel = Utils.findRequiredViewAsType(source, R.id.num, "field 'numLabel'", TextView.class);
        target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleLabel'", TextView.class);
        target.wordcontentLabel = Utils.findRequiredViewAsType(source, R.id.wordcontent, "field 'wordcontentLabel'", TextView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", FrameLayout.class);
        target.sqcode = Utils.findRequiredViewAsType(source, R.id.sqcode, "field 'sqcode'", ImageView.class);
        view7f080192 = Utils.findRequiredView(source, R.id.neednotcopy, "method 'click'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has
        // re-enabled it after a handled click, so a fast double tap calls click only once.
        view7f080192.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0800ba = Utils.findRequiredView(source, R.id.copy, "method 'click'");
        view7f0800ba.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f080297 = Utils.findRequiredView(source, R.id.weixin, "method 'click'");
        view7f080297.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0801c2 = Utils.findRequiredView(source, R.id.pyq, "method 'click'");
        view7f0801c2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f08009d = Utils.findRequiredView(source, R.id.changewords, "method 'click'");
        view7f08009d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0801e0 = Utils.findRequiredView(source, R.id.rule, "method 'click'");
        view7f0801e0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the work, so a second unbind fails at the check above.
        this.target = null;

        target.convenientBanner = null;
        target.numLabel = null;
        target.titleLabel = null;
        target.wordcontentLabel = null;
        target.cover = null;
        target.sqcode = null;

        // Each anonymous listener holds the fragment as target, so removing the listeners stops
        // the views from keeping the fragment reachable.
        view7f080192.setOnClickListener(null);
        view7f080192 = null;
        view7f0800ba.setOnClickListener(null);
        view7f0800ba = null;
        view7f080297.setOnClickListener(null);
        view7f080297 = null;
        view7f0801c2.setOnClickListener(null);
        view7f0801c2 = null;
        view7f08009d.setOnClickListener(null);
        view7f08009d = null;
        view7f0801e0.setOnClickListener(null);
        view7f0801e0 = null;


    }
}
