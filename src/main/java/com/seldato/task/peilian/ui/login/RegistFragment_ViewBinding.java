/*
 * Binds a RegistFragment's views and click handlers from an inflated layout, then releases them
 * again. The constructor looks up each view by id in source and assigns the typed ones to the
 * fragment's fields. It attaches debouncing click listeners to six views, and every one of them
 * forwards to target.click. Those six views are kept in this object so unbind can detach their
 * listeners. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.seldato.task.peilian.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;

public class RegistFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it as its already-cleared flag.
   */
  private RegistFragment target;

  /**
   * This and the other View fields below are held only so unbind can remove the listeners they
   * were given.
   */
  private View agreeView;

  private View tologinView;

  private View confirmView;

  private View agreeurlView;

  private View privatyView;

  private View agree2View;

  public RegistFragment_ViewBinding(final RegistFragment target, View source) {
    this.target = target;

    View view;
    target.naviBar = Utils.findRequiredViewAsType(source, R.id.navi, "field 'naviBar'", NaviBar.class);
    // agree is both a fragment field and a click source, so it is looked up once untyped and then
    // cast, and the field and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'click'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", ImageButton.class);
    agreeView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the previous
    // click's posted reset has run, so a rapid double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneText'", EditText.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", EditText.class);
    target.smscodeText = Utils.findRequiredViewAsType(source, R.id.smscode, "field 'smscodeText'", EditText.class);
    target.pswText = Utils.findRequiredViewAsType(source, R.id.psw, "field 'pswText'", EditText.class);
    target.psw2Text = Utils.findRequiredViewAsType(source, R.id.psw2, "field 'psw2Text'", EditText.class);
    target.sendsms = Utils.findRequiredViewAsType(source, R.id.sendsms, "field 'sendsms'", TextView.class);
    // tologin, confirm, agreeurl, privaty and agree2 are bound for clicks only and get no fragment
    // field; because all six listeners call the same target.click, that method has to tell them
    // apart by the view's id.
    view = Utils.findRequiredView(source, R.id.tologin, "method 'click'");
    tologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreeurl, "method 'click'");
    agreeurlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privaty, "method 'click'");
    privatyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree2, "method 'click'");
    agree2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistFragment target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind fail here instead
    // of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBar = null;
    target.agree = null;
    target.phoneText = null;
    target.nameText = null;
    target.smscodeText = null;
    target.pswText = null;
    target.psw2Text = null;
    target.sendsms = null;

    // Removing the listeners keeps the views from holding anonymous classes that reference the
    // fragment after unbind.
    agreeView.setOnClickListener(null);
    agreeView = null;
    tologinView.setOnClickListener(null);
    tologinView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    agreeurlView.setOnClickListener(null);
    agreeurlView = null;
    privatyView.setOnClickListener(null);
    privatyView = null;
    agree2View.setOnClickListener(null);
    agree2View = null;
  }
}
