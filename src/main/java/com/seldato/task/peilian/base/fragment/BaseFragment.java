package com.seldato.task.peilian.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views, then runs initView() and
 * afterCreate().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by the newInstance factories; fragments made with new get the activity on attach.
     */
    protected Context context;
    protected View mRootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Views are bound first, so initView and afterCreate can use them.
        unbinder = ButterKnife.bind(this, mRootView);
        initView();
        afterCreate(savedInstanceState);
        return mRootView;
    }

    /**
     * Runs after binding and before afterCreate. Empty here.
     */
    public void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void handleError(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public void showText(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
