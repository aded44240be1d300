/*
 * A presenter typed by the nested Callback interface; the constructor hands the context to
 * BasePresenter, and index has an empty body.
 */
package com.seldato.task.peilian.Presenter;

import android.content.Context;

import com.seldato.task.peilian.base.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginPresenter.Callback> {

    public LoginPresenter(Context context) {
        super(context);
    }

    public void index() {

    }

    public interface Callback extends BasePresenter.Callback {

    }
}
