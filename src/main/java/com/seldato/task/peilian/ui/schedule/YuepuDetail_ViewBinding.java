/*
 * Binds YuepuDetail's six views: the constructor finds each one in the inflated layout and stores
 * it in the matching field, failing if one is missing or has the wrong type. unbind sets every
 * field back to null, which the fragment's request callback checks.
 */
package com.seldato.task.peilian.ui.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;

public class YuepuDetail_ViewBinding implements Unbinder {
    private YuepuDetail target;

    public YuepuDetail_ViewBinding(YuepuDetail target, View source) {
        this.target = target;

        target.naviBar = Utils.findRequiredViewAsType(source, R.id.navi, "field 'naviBar'", NaviBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
        target.MusicBookName = Utils.findRequiredViewAsType(source, R.id.MusicBookName, "field 'MusicBookName'", TextView.class);
        target.Author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'Author'", TextView.class);
        target.Publisher = Utils.findRequiredViewAsType(source, R.id.Publisher, "field 'Publisher'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        YuepuDetail target = this.target;
        // The target is cleared on the first call, so a second unbind throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.naviBar = null;
        target.recyclerView = null;
        target.MusicBookName = null;
        target.Author = null;
        target.Publisher = null;
        target.img = null;
    }
}
