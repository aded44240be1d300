/*
 * Runs a once-per-second countdown for the SMS-code button through a Handler that it creates in
 * afterCreate. A message whose what is n shows "ns" and posts n-1 one second later, and what 0
 * restores the button's background, colour, text and enabled state. The handler writes only to
 * what getSmsTextView returns, and that is null here, so updates are skipped. onDestroy drops any
 * pending message to end the chain.
 */
package com.seldato.task.peilian.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;

public class SmsFragment extends BaseFragment {
    public android.os.Handler mHandler;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mHandler = new android.os.Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Worked case: a first message with what 60 shows 60s, 59s … 1s, and the message
                // with what 0 about sixty seconds later re-enables the button.
                if (msg.what > 0) {
                    if (getSmsTextView() != null) {
                        getSmsTextView().setText(msg.what + "s");
                    }
                    sendEmptyMessageDelayed(msg.what - 1, 1000);
                } else {
                    if (getSmsTextView() != null) {
                        getSmsTextView().setBackgroundResource(R.drawable.round_login1);
                        getSmsTextView().setTextColor(getResources().getColor(R.color.white));
                        getSmsTextView().setText("发送验证码");
                        getSmsTextView().setEnabled(true);
                    }
                }
            }
        };
    }

    /**
     * Returns null here, which is why every use in the handler is null-checked.
     */
    TextView getSmsTextView(){
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending callback and message, so the delayed chain cannot
            // run after destroy and call getResources on a detached fragment.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
