/*
 * Connects a HomeFragment to its inflated layout. The constructor finds each required view under
 * source, casts it and stores it in the fragment's fields, then wires four clickable views to the
 * fragment's clickbtn. unbind reverses this by nulling every field and detaching the listeners. It
 * can run only once per binding, because it clears target first.
 */
package com.seldato.task.peilian.ui.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.RoundImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View know1View;

  private View know2View;

  private View know3View;

  private View moreinfoView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or if the view is not of the
    // given class. The quoted text names the field in that error message.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.convenientBanner2 = Utils.findRequiredViewAsType(source, R.id.convenientBanner2, "field 'convenientBanner2'", ConvenientBanner.class);
    target.recyclerviewZhonglei2 = Utils.findRequiredViewAsType(source, R.id.recyclerview_zhonglei2, "field 'recyclerviewZhonglei2'", RecyclerView.class);
    target.tuijianlistView = Utils.findRequiredViewAsType(source, R.id.tuijianlist, "field 'tuijianlistView'", RecyclerView.class);
    target.idoulistView = Utils.findRequiredViewAsType(source, R.id.idoulist, "field 'idoulistView'", RecyclerView.class);
    target.needknowlistView = Utils.findRequiredViewAsType(source, R.id.needknowlist, "field 'needknowlistView'", RecyclerView.class);
    target.infolistView = Utils.findRequiredViewAsType(source, R.id.infolist, "field 'infolistView'", RecyclerView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", RoundImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.yuekeHeadView = Utils.findRequiredViewAsType(source, R.id.headview, "field 'yuekeHeadView'", YuekeHeadView.class);
    target.messageBtn = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageBtn'", ImageButton.class);
    // The four views know1, know2, know3 and moreinfo share the one handler clickbtn, and each
    // passes the clicked view through as p0.
    know1View = Utils.findRequiredView(source, R.id.know1, "method 'clickbtn'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just passed on,
    // so a rapid double tap calls clickbtn once.
    know1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn(p0);
      }
    });
    know2View = Utils.findRequiredView(source, R.id.know2, "method 'clickbtn'");
    know2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn(p0);
      }
    });
    know3View = Utils.findRequiredView(source, R.id.know3, "method 'clickbtn'");
    know3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn(p0);
      }
    });
    moreinfoView = Utils.findRequiredView(source, R.id.moreinfo, "method 'clickbtn'");
    moreinfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Reading and clearing target up front makes a second unbind throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.convenientBanner2 = null;
    target.recyclerviewZhonglei2 = null;
    target.tuijianlistView = null;
    target.idoulistView = null;
    target.needknowlistView = null;
    target.infolistView = null;
    target.username = null;
    target.refreshLayout = null;
    target.avatarView = null;
    target.magicIndicator = null;
    target.yuekeHeadView = null;
    target.messageBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the fragment.
    know1View.setOnClickListener(null);
    know1View = null;
    know2View.setOnClickListener(null);
    know2View = null;
    know3View.setOnClickListener(null);
    know3View = null;
    moreinfoView.setOnClickListener(null);
    moreinfoView = null;
  }
}
