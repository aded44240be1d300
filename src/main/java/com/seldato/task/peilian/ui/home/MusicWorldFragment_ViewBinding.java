/*
 * Assigns MusicWorldFragment's indicator and pager fields from the inflated layout by ID, failing
 * at construction if either view is absent, and nulls both on unbind.
 */
package com.seldato.task.peilian.ui.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MusicWorldFragment_ViewBinding implements Unbinder {
  private MusicWorldFragment target;

  public MusicWorldFragment_ViewBinding(MusicWorldFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_FindFragment_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MusicWorldFragment target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
