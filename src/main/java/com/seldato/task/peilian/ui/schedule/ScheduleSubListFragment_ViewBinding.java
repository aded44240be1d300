/*
 * Binds ScheduleSubListFragment's four views: the constructor finds each one in the inflated
 * layout and stores it in the matching field, failing if a view is missing or has the wrong type.
 * unbind sets those fields back to null.
 */
package com.seldato.task.peilian.ui.schedule;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ScheduleSubListFragment_ViewBinding implements Unbinder {
    private ScheduleSubListFragment target;

    public ScheduleSubListFragment_ViewBinding(ScheduleSubListFragment target, View source) {
        this.target = target;

        target.datelistView = Utils.findRequiredViewAsType(source, R.id.datelist, "field 'datelistView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
        target.reviewdateBtn = Utils.findRequiredViewAsType(source, R.id.reviewdatebtn, "field 'reviewdateBtn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ScheduleSubListFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.datelistView = null;
        target.refreshLayout = null;
        target.listview = null;
        target.reviewdateBtn = null;
    }
}
