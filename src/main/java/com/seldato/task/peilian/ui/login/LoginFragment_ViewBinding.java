/*
 * Connects LoginFragment's annotated fields and its click handler to the views of an inflated
 * layout. The constructor looks up each view by ID and assigns it, with a type check, to the
 * fragment's package-visible field. It also sets a debouncing listener that sends taps to
 * LoginFragment.click on every clickable view. Those clickable views are kept in this object's own
 * fields so that unbind() can remove the listeners and clear the fragment's references. unbind()
 * may be called only once.
 */
package com.seldato.task.peilian.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Each view field in this class holds one view that was given a click listener. It is kept only
   * so that unbind() can detach that listener.
   */
  private View view2131230809;

  private View view2131231168;

  private View view2131231245;

  private View view2131231334;

  private View view2131230810;

  private View view2131230982;

  private View view2131230898;

  private View view2131230811;

  private View view2131231161;

  /**
   * Every lookup is required: findRequiredView throws if the ID is missing from source, and
   * castView throws if the view has the wrong type. The layout and the fragment's fields must
   * therefore agree.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.naviBar = Utils.findRequiredViewAsType(source, R.id.navi, "field 'naviBar'", NaviBar.class);
    // agree, pswbtn and smsbtn are both field-bound and clickable, so a single lookup serves both
    // the cast and the listener.
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'click'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", ImageButton.class);
    view2131230809 = view;
    // The debouncing listener drops a tap that follows another too quickly. Otherwise it passes
    // the view to click(), which switches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pswbtn, "field 'pswbtn' and method 'click'");
    target.pswbtn = Utils.castView(view, R.id.pswbtn, "field 'pswbtn'", Button.class);
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smsbtn, "field 'smsbtn' and method 'click'");
    target.smsbtn = Utils.castView(view, R.id.smsbtn, "field 'smsbtn'", Button.class);
    view2131231245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These views are only assigned to fields; none of them gets a click listener here.
    target.smsloginview = Utils.findRequiredViewAsType(source, R.id.smsloginview, "field 'smsloginview'", LinearLayout.class);
    target.pswloginview = Utils.findRequiredViewAsType(source, R.id.pswloginview, "field 'pswloginview'", LinearLayout.class);
    target.phone1EditText = Utils.findRequiredViewAsType(source, R.id.phone1, "field 'phone1EditText'", EditText.class);
    target.pswEditText = Utils.findRequiredViewAsType(source, R.id.psw, "field 'pswEditText'", EditText.class);
    target.phone2EditText = Utils.findRequiredViewAsType(source, R.id.phone2, "field 'phone2EditText'", EditText.class);
    target.smscodeEditText = Utils.findRequiredViewAsType(source, R.id.smscode, "field 'smscodeEditText'", EditText.class);
    target.sendsms = Utils.findRequiredViewAsType(source, R.id.sendsms, "field 'sendsms'", TextView.class);
    // toregist, agree2, forgetpsw, confirm, agreeurl and privaty have no field in the fragment, so
    // only their listeners are set.
    view = Utils.findRequiredView(source, R.id.toregist, "method 'click'");
    view2131231334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree2, "method 'click'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpsw, "method 'click'");
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreeurl, "method 'click'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privaty, "method 'click'");
    view2131231161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Undoes the constructor. It nulls the fragment's view fields so the fragment no longer holds
   * them, then removes every listener it set.
   */
  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBar = null;
    target.agree = null;
    target.pswbtn = null;
    target.smsbtn = null;
    target.smsloginview = null;
    target.pswloginview = null;
    target.phone1EditText = null;
    target.pswEditText = null;
    target.phone2EditText = null;
    target.smscodeEditText = null;
    target.sendsms = null;

    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231245.setOnClickListener(null);
    view2131231245 = null;
    view2131231334.setOnClickListener(null);
    view2131231334 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131231161.setOnClickListener(null);
    view2131231161 = null;
  }
}
