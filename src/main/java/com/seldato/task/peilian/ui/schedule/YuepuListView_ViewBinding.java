/*
 * Binds YuepuListView's magicIndicator on top of the base list bindings. The constructor lets
 * OnelistFragment_ViewBinding bind first. unbind clears the indicator before delegating, so the
 * base cleanup runs last.
 */
package com.seldato.task.peilian.ui.schedule;

import android.view.View;

import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.OnelistFragment_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class YuepuListView_ViewBinding extends OnelistFragment_ViewBinding {
  private YuepuListView target;

  public YuepuListView_ViewBinding(YuepuListView target, View source) {
    super(target, source);

    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    YuepuListView target = this.target;
    // A repeated unbind throws IllegalStateException, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;

    super.unbind();
  }
}
