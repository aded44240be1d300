/*
 * Links ShopFragment's recyclerView and magicIndicator to the views with ids reclerview and
 * magic_indicator inside source, and unbind sets both fields back to null. findRequiredViewAsType
 * fails when a view is absent or of another type. Because target is cleared on the first unbind, a
 * second call throws IllegalStateException.
 */
package com.seldato.task.peilian.ui.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reclerview, "field 'recyclerView'", RecyclerView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.magicIndicator = null;
  }
}
