/*
 * Extends the base list fragment's binding with the magicIndicator field. The constructor lets the
 * superclass bind its views first, and unbind clears magicIndicator before handing the rest to
 * super.unbind.
 */
package com.seldato.task.peilian.ui.home;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.OnelistFragment_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class JiaZhangeListView_ViewBinding extends OnelistFragment_ViewBinding {
  private JiaZhangeListView target;

  @UiThread
  public JiaZhangeListView_ViewBinding(JiaZhangeListView target, View source) {
    super(target, source);

    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    JiaZhangeListView target = this.target;
    // A second unbind throws here, before the superclass is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;

    super.unbind();
  }
}
