package com.seldato.task.peilian.base;

import android.content.Context;

/**
 * Base of the presenters: holds the context they work in. C is the presenter's own callback.
 */
public class BasePresenter<C extends BasePresenter.Callback> {

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /**
     * Common parent of the presenters' callbacks.
     */
    public interface Callback {

    }
}
