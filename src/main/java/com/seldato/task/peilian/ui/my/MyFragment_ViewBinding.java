/*
 * Connects a MyFragment to its inflated layout. Five views are looked up by id and stored directly
 * into the fragment's fields. Twenty-two more entries get a click listener that forwards to the
 * fragment's single click(View) method, which must tell them apart by the view it is given. Each
 * clickable view is also kept in a field here so unbind() can detach its listener. Construction
 * belongs on the UI thread after the layout exists; unbind() runs once when the fragment's views
 * go away, and a second call throws.
 */
package com.seldato.task.peilian.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.RoundImageView;

/**
 * Connects the views of the MyFragment layout to the fragment's fields, and its entries to click().
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private MyFragment target;

  /**
   * Each of these view fields exists only so that unbind() can clear the view's click listener;
   * they are not read anywhere else.
   */
  private View myidoView;

  private View netTestView;

  private View kaojiView;

  private View privatyView;

  private View behaviourView;

  private View mingshiView;

  private View guwenView;

  private View shopView;

  private View agmentView;

  private View bangzhuView;

  private View tosetView;

  private View xiaokeView;

  private View settingView;

  private View myrewardView;

  private View renwuView;

  private View pcnmView;

  private View toshareView;

  private View buytiyanView;

  private View tousuView;

  private View tomsgView;

  private View exchangelistView;

  private View ceshiView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each clickable entry in turn; its value is copied to the matching field before it
    // is reassigned.
    View view;
    // The quoted text only names the field in the error raised when the view is missing or is not
    // a TextView.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", RoundImageView.class);
    target.idonumView = Utils.findRequiredViewAsType(source, R.id.idonum, "field 'idonumView'", TextView.class);
    target.levelView = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelView'", TextView.class);
    // The typed lookup also checks the class, so a qiandao view that is not a Button fails here.
    target.qiandaoBtn = Utils.findRequiredViewAsType(source, R.id.qiandao, "field 'qiandaoBtn'", Button.class);
    // The clickable entries are kept only as plain View, since the fragment receives them through
    // click and not through a typed field.
    view = Utils.findRequiredView(source, R.id.myido, "method 'click'");
    myidoView = view;
    // A debouncing listener drops a click that follows another too quickly, so a double tap opens
    // one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped, and that view is the only thing click receives to tell
        // the 22 entries apart.
        target.click(p0);
      }
    });
    // The remaining entries repeat the same three steps: a required lookup, a field for unbind,
    // and a forwarding listener.
    view = Utils.findRequiredView(source, R.id.net_test, "method 'click'");
    netTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kaoji, "method 'click'");
    kaojiView = view;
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
    view = Utils.findRequiredView(source, R.id.behaviour, "method 'click'");
    behaviourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mingshi, "method 'click'");
    mingshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guwen, "method 'click'");
    guwenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop, "method 'click'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agment, "method 'click'");
    agmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bangzhu, "method 'click'");
    bangzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toset, "method 'click'");
    tosetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaoke, "method 'click'");
    xiaokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'click'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myreward, "method 'click'");
    myrewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renwu, "method 'click'");
    renwuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pcnm, "method 'click'");
    pcnmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toshare, "method 'click'");
    toshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buytiyan, "method 'click'");
    buytiyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tousu, "method 'click'");
    tousuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomsg, "method 'click'");
    tomsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangelist, "method 'click'");
    exchangelistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Last entry; adding a new one needs a matching field here and a matching cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.ceshi, "method 'click'");
    ceshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be cleared before the fragment's fields are reset.
    MyFragment target = this.target;
    // Guards against a second unbind, which would otherwise set the listeners of views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the old views so they can be
    // collected with the layout.
    target.nameTextView = null;
    target.avatarView = null;
    target.idonumView = null;
    target.levelView = null;
    target.qiandaoBtn = null;

    // Removing each listener breaks the link from the view back to this fragment, and the field is
    // then cleared.
    myidoView.setOnClickListener(null);
    myidoView = null;
    netTestView.setOnClickListener(null);
    netTestView = null;
    kaojiView.setOnClickListener(null);
    kaojiView = null;
    privatyView.setOnClickListener(null);
    privatyView = null;
    behaviourView.setOnClickListener(null);
    behaviourView = null;
    mingshiView.setOnClickListener(null);
    mingshiView = null;
    guwenView.setOnClickListener(null);
    guwenView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    agmentView.setOnClickListener(null);
    agmentView = null;
    bangzhuView.setOnClickListener(null);
    bangzhuView = null;
    tosetView.setOnClickListener(null);
    tosetView = null;
    xiaokeView.setOnClickListener(null);
    xiaokeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    myrewardView.setOnClickListener(null);
    myrewardView = null;
    renwuView.setOnClickListener(null);
    renwuView = null;
    pcnmView.setOnClickListener(null);
    pcnmView = null;
    toshareView.setOnClickListener(null);
    toshareView = null;
    buytiyanView.setOnClickListener(null);
    buytiyanView = null;
    tousuView.setOnClickListener(null);
    tousuView = null;
    tomsgView.setOnClickListener(null);
    tomsgView = null;
    exchangelistView.setOnClickListener(null);
    exchangelistView = null;
    // Last cleanup pair; it must stay in step with the lookups made in the constructor.
    ceshiView.setOnClickListener(null);
    ceshiView = null;
  }
}
