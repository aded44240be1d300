/*
 * Assigns EditPasswordFragment's send-code text view, phone field and navigation bar from the
 * inflated layout by ID, throwing at construction if any is absent. unbind nulls all three.
 */
package com.seldato.task.peilian.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;

public class EditPasswordFragment_ViewBinding implements Unbinder {
  private EditPasswordFragment target;

  public EditPasswordFragment_ViewBinding(EditPasswordFragment target, View source) {
    this.target = target;

    target.sendsms = Utils.findRequiredViewAsType(source, R.id.sendsms, "field 'sendsms'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneText'", EditText.class);
    target.naviBar = Utils.findRequiredViewAsType(source, R.id.navi, "field 'naviBar'", NaviBar.class);
  }

  @Override
  public void unbind() {
    EditPasswordFragment target = this.target;
    // The first call clears target, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendsms = null;
    target.phoneText = null;
    target.naviBar = null;
  }
}
