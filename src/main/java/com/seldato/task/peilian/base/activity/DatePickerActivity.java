/*
 * An abstract activity that adds nothing to BaseActivity; its onCreate only delegates to the
 * superclass.
 */
package com.seldato.task.peilian.base.activity;

import android.os.Bundle;

public abstract class DatePickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
