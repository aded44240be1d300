/*
 * Binds WhiteboardActivity's views with ButterKnife. The constructor looks up each required view
 * under the given root, stores it in the activity's field, and attaches a debouncing click
 * listener to seven controls, each forwarding the tapped view to click. unbind reverses both steps
 * and can run only once, after which the binding holds no reference to the activity.
 */
package com.seldato.task.peilian.pano;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.pano.rtc.api.RtcView;

public class WhiteboardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private WhiteboardActivity target;

  /**
   * The seven view fields keep the clickable views so unbind can detach their listeners.
   */
  private View view2131231152;

  private View view2131230960;

  private View view2131231363;

  private View view2131230854;

  private View view2131296456;

  private View view2131230850;

  private View view2131230849;

  public WhiteboardActivity_ViewBinding(WhiteboardActivity target) {
    // Searches the whole window, so the layout must already be set; the required lookups fail for
    // any missing id.
    this(target, target.getWindow().getDecorView());
  }

  public WhiteboardActivity_ViewBinding(final WhiteboardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup also checks the view's class, and the quoted string names the field in the error
    // if the id or type does not match.
    target.large_size_view = Utils.findRequiredViewAsType(source, R.id.large_size_view, "field 'large_size_view'", RtcView.class);
    target.small_size_view_righttop = Utils.findRequiredViewAsType(source, R.id.small_size_view_righttop, "field 'small_size_view_righttop'", RtcView.class);
    target.signal1 = Utils.findRequiredViewAsType(source, R.id.signal1, "field 'signal1'", ImageView.class);
    target.signal2 = Utils.findRequiredViewAsType(source, R.id.signal2, "field 'signal2'", ImageView.class);
    target.text_page = Utils.findRequiredViewAsType(source, R.id.text_page, "field 'text_page'", TextView.class);
    target.reclerview = Utils.findRequiredViewAsType(source, R.id.reclerview, "field 'reclerview'", RecyclerView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
    target.pencil_img = Utils.findRequiredViewAsType(source, R.id.pencil_img, "field 'pencil_img'", ImageView.class);
    target.eraser_img = Utils.findRequiredViewAsType(source, R.id.eraser_img, "field 'eraser_img'", ImageView.class);
    // Only these seven ids are routed to click. Each listener forwards the view, and click switches
    // on its id.
    view = Utils.findRequiredView(source, R.id.pencil, "method 'click'");
    view2131231152 = view;
    // DebouncingOnClickListener drops a click arriving before the main thread has reset its shared
    // flag, so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser, "method 'click'");
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.undo, "method 'click'");
    view2131231363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "method 'click'");
    view2131230854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snp, "method 'click'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_page_prev, "method 'click'");
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_page_next, "method 'click'");
    view2131230849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WhiteboardActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared so the views are no longer reachable through the activity after
    // unbinding.
    target.large_size_view = null;
    target.small_size_view_righttop = null;
    target.signal1 = null;
    target.signal2 = null;
    target.text_page = null;
    target.reclerview = null;
    target.timeLabel = null;
    target.pencil_img = null;
    target.eraser_img = null;

    // The anonymous listeners capture target, so they are removed to release the activity; each
    // stored view is nulled after its listener.
    view2131231152.setOnClickListener(null);
    view2131231152 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131231363.setOnClickListener(null);
    view2131231363 = null;
    view2131230854.setOnClickListener(null);
    view2131230854 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230849.setOnClickListener(null);
    view2131230849 = null;
  }
}
