/*
 * Connects TuozhanFragment to its inflated layout. The constructor finds the two indicators and
 * the two RecyclerViews by ID and stores them in the fragment's fields. It also routes taps on
 * more1 and more2 to clickbtn through debounced listeners. unbind reverses this, and it may run
 * only once.
 */
package com.seldato.task.peilian.ui.tuozhan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TuozhanFragment_ViewBinding implements Unbinder {
  private TuozhanFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f08016d;

  private View view7f08016e;

  public TuozhanFragment_ViewBinding(final TuozhanFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error raised when a required view is absent
    // from source.
    target.magicIndicator1 = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator1'", MagicIndicator.class);
    target.magicIndicator2 = Utils.findRequiredViewAsType(source, R.id.magic_indicator2, "field 'magicIndicator2'", MagicIndicator.class);
    target.muiscworldlistView = Utils.findRequiredViewAsType(source, R.id.muiscworldlist, "field 'muiscworldlistView'", RecyclerView.class);
    target.parentslistView = Utils.findRequiredViewAsType(source, R.id.list, "field 'parentslistView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.more1, "method 'clickbtn'");
    view7f08016d = view;
    // DebouncingOnClickListener passes the tap to doClick, and from there to clickbtn with the
    // tapped view, so clickbtn can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2, "method 'clickbtn'");
    view7f08016e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TuozhanFragment target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, and any code that uses them would throw.
    target.magicIndicator1 = null;
    target.magicIndicator2 = null;
    target.muiscworldlistView = null;
    target.parentslistView = null;

    // Removing the listeners stops the views from calling back into a fragment that is no longer
    // bound.
    view7f08016d.setOnClickListener(null);
    view7f08016d = null;
    view7f08016e.setOnClickListener(null);
    view7f08016e = null;
  }
}
