/*
 * Wires a JiaoshiFragment to its layout. The constructor looks up each view by id in the source
 * view, stores it in the fragment's fields, and routes the edit, delete, update and test buttons
 * to the fragment's single click(View) method. unbind() later nulls those fields and removes the
 * four listeners, so it must run after the constructor and only once; a second call throws. The
 * four plain View fields hold the clicked views only so that unbind() can detach their listeners.
 */
package com.seldato.task.peilian.ui.study;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;

public class JiaoshiFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); a null here marks the binding as already released.
   */
  private JiaoshiFragment target;

  /**
   * Kept only for unbind(), like the other three View fields below.
   */
  private View editbtnView;

  private View deletebtnView;

  private View updatebtnView;

  private View testView;

  public JiaoshiFragment_ViewBinding(final JiaoshiFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.musicScoreListView = Utils.findRequiredViewAsType(source, R.id.list1, "field 'musicScoreListView'", RecyclerView.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'listView2'", RecyclerView.class);
    // A required lookup: if the layout lacks editbtn this throws, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.editbtn, "field 'editbtn' and method 'click'");
    target.editbtn = Utils.castView(view, R.id.editbtn, "field 'editbtn'", TextView.class);
    editbtnView = view;
    // The debouncing listener filters rapid repeat taps before doClick runs. click(View) receives
    // the tapped view and must tell the four buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.editpanel = Utils.findRequiredViewAsType(source, R.id.editpanel, "field 'editpanel'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.deletebtn, "field 'deletebtn' and method 'click'");
    target.deletebtn = Utils.castView(view, R.id.deletebtn, "field 'deletebtn'", Button.class);
    deletebtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.allselectBtn = Utils.findRequiredViewAsType(source, R.id.allselect, "field 'allselectBtn'", TextView.class);
    target.yaoqiumessage = Utils.findRequiredViewAsType(source, R.id.yaoqiumessage, "field 'yaoqiumessage'", TextView.class);
    target.joinBtn = Utils.findRequiredViewAsType(source, R.id.join, "field 'joinBtn'", Button.class);
    target.callteacherBtn = Utils.findRequiredViewAsType(source, R.id.callteacher, "field 'callteacherBtn'", Button.class);
    target.testmsgView = Utils.findRequiredViewAsType(source, R.id.testmsg, "field 'testmsgView'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", TextView.class);
    // updatebtn and test have no field in the fragment; they are looked up only to attach the
    // shared click handler.
    view = Utils.findRequiredView(source, R.id.updatebtn, "method 'click'");
    updatebtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test, "method 'click'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JiaoshiFragment target = this.target;
    // Checking and clearing target first makes a second unbind() fail fast instead of touching
    // released views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.date = null;
    target.musicScoreListView = null;
    target.listView2 = null;
    target.editbtn = null;
    target.editpanel = null;
    target.deletebtn = null;
    target.allselectBtn = null;
    target.yaoqiumessage = null;
    target.joinBtn = null;
    target.callteacherBtn = null;
    target.testmsgView = null;
    target.input = null;

    // Detaching the listeners stops later taps from reaching a fragment whose views were released.
    editbtnView.setOnClickListener(null);
    editbtnView = null;
    deletebtnView.setOnClickListener(null);
    deletebtnView = null;
    updatebtnView.setOnClickListener(null);
    updatebtnView = null;
    testView.setOnClickListener(null);
    testView = null;
  }
}
