/*
 * Binds JiaZhangeActivity's navi bar, indicator and pager fields to views in its layout, and
 * routes clicks on navigation_leftbar to the activity's click method. unbind clears those fields
 * and the listener, and it throws if called twice.
 */
package com.seldato.task.peilian.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class JiaZhangeActivity_ViewBinding implements Unbinder {
  private JiaZhangeActivity target;

  private View navigationLeftbarView;

  @UiThread
  public JiaZhangeActivity_ViewBinding(JiaZhangeActivity target) {
    // With no root given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiaZhangeActivity_ViewBinding(final JiaZhangeActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_FindFragment_pager, "field 'viewPager'", ViewPager.class);
    target.naviBar = Utils.findRequiredViewAsType(source, R.id.navi, "field 'naviBar'", NaviBar.class);
    // The view is kept in a field so unbind can detach its listener. DebouncingOnClickListener
    // lets a rapid repeat tap through only once.
    navigationLeftbarView = Utils.findRequiredView(source, R.id.navigation_leftbar, "method 'click'");
    navigationLeftbarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JiaZhangeActivity target = this.target;
    // Clearing target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.naviBar = null;

    navigationLeftbarView.setOnClickListener(null);
    navigationLeftbarView = null;
  }
}
