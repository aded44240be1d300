package com.seldato.task.peilian.ui.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.utils.OnMultiClickListener;

/**
 * 设置: its one action is logging out, after the user confirms.
 */
public class SettingView extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        NaviBar naviBar = mRootView.findViewById(R.id.navi);
        naviBar.titleView.setText("设置");
        naviBar.leftBar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mRootView.findViewById(R.id.logout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                confirmLoginOut();
            }
        });
    }

    void confirmLoginOut() {
        new AlertDialog.Builder(context)
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // PLFragmentsActivity hands the logout to MainActivity through its result.
                        ((PLFragmentsActivity) getActivity()).loginOut();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
