package com.seldato.task.peilian.base.fragment;

import android.view.View;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;

/**
 * A fragment whose layout holds a NaviBar with the id navi. Its left bar goes back.
 */
public abstract class BaseNaviFragment extends BaseFragment {

    public NaviBar naviBar;

    @Override
    public void initView() {
        super.initView();
        // Found here, while the view is made, so subclasses can use it from afterCreate on.
        naviBar = mRootView.findViewById(R.id.navi);
        if (naviBar != null) {
            naviBar.leftBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }
}
