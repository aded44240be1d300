/*
 * Password-change screen built on SmsFragment. sendSms validates the phone number, then disables
 * the send-code text view and posts a delayed message to the inherited mHandler. getSmsTextView
 * hands that text view to the base class, and the navigation bar's left button goes back through
 * the activity.
 */
package com.seldato.task.peilian.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.seldato.task.peilian.utils.PhoneFormatCheckUtils;

public class EditPasswordFragment extends SmsFragment {
    @BindView(R.id.sendsms)
    TextView sendsms;
    @BindView(R.id.phone)
    EditText phoneText;
    @BindView(R.id.navi)
    NaviBar naviBar;

    @Override
    TextView getSmsTextView() {
        return sendsms;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        sendsms.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                sendSms();
            }
        });
        naviBar.leftBar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    void sendSms() {
        // The empty check runs first, so a blank field gets its own message before the format
        // check.
        if (TextUtils.isEmpty(phoneText.getText())) {
            handleError("请输入手机号码");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(phoneText.getText().toString())) {
            handleError("请输入正确手机号码");
            return;
        }
        sendsms.setEnabled(false);
        // 60 is the message code and 1000 the delay in milliseconds; the handling of that message
        // lives in SmsFragment.
        mHandler.sendEmptyMessageDelayed(60, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editpsw;
    }
}
