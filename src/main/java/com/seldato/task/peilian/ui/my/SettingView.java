/*
 * A settings screen titled 设置 whose logout view, when tapped, asks the hosting activity to log
 * out. It must be hosted in a PLFragmentsActivity, because the click handler casts getActivity()
 * to that type.
 */
package com.seldato.task.peilian.ui.my;

import android.os.Bundle;
import android.view.View;

import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseNaviFragment;
import com.seldato.task.peilian.utils.OnMultiClickListener;

/**
 * 设置: its one action is logging out.
 */
public class SettingView extends BaseNaviFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        naviBar.titleView.setText("设置");
        // The logout view is looked up in mRootView, so this needs afterCreate to run after the
        // layout has been inflated.
        mRootView.findViewById(R.id.logout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // PLFragmentsActivity hands the logout to MainActivity through its result.
                ((PLFragmentsActivity) getActivity()).loginOut();
            }
        });
    }
}
