/*
 * Connects YuepuListActivity to its layout. The constructor looks up the indicator, pager and
 * upload container by id, stores them in the activity's fields, and attaches click listeners that
 * forward to uploadScore and click. The three view7f… fields keep the clicked views so that unbind
 * can later detach their listeners. unbind releases every reference and may run only once per
 * binding.
 */
package com.seldato.task.peilian.ui.schedule;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class YuepuListActivity_ViewBinding implements Unbinder {
  private YuepuListActivity target;

  private View view7f0700ce;

  private View view7f0700ab;

  private View view7f0700c7;

  public YuepuListActivity_ViewBinding(YuepuListActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public YuepuListActivity_ViewBinding(final YuepuListActivity target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_FindFragment_pager, "field 'viewPager'", ViewPager.class);
    // The upload view is found once and used both for the uploadimgView field and as the click
    // source for uploadScore.
    view = Utils.findRequiredView(source, R.id.uploadimg, "field 'uploadimgView' and method 'uploadScore'");
    target.uploadimgView = Utils.castView(view, R.id.uploadimg, "field 'uploadimgView'", LinearLayout.class);
    view7f0700ce = view;
    // The debounced listener drops a second tap that arrives before the first is handled, so a
    // double tap does not open the upload page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadScore();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_leftbar, "method 'click'");
    view7f0700ab = view;
    // The navigation bar and the search view share the same click method, which tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tosearch, "method 'click'");
    view7f0700c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YuepuListActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target has already been
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.uploadimgView = null;

    // Detaches each listener before dropping the view reference, so no listener keeps holding the
    // activity.
    view7f0700ce.setOnClickListener(null);
    view7f0700ce = null;
    view7f0700ab.setOnClickListener(null);
    view7f0700ab = null;
    view7f0700c7.setOnClickListener(null);
    view7f0700c7 = null;
  }
}
