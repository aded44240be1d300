/*
 * Privacy-consent dialog. Its text holds two coloured, tappable phrases (privacy policy and user
 * agreement) that report taps through OnCallBack, and it has confirm and cancel buttons that both
 * close it and report whether the user agreed. The link spans call onCallBack directly, so
 * setOnCallBack must be called before a link is tapped.
 */
package com.seldato.task.peilian;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * @Description 隐私协议
 */
public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    private OnCallBack onCallBack;

    public PrivacyAgreementDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView tvDesc = findViewById(R.id.tv_desc);

        String privacyPolicy = getContext().getString(R.string.text_login_protocol_privacy_policy);
        String userProtocol = getContext().getString(R.string.text_login_protocol_user_protocol);
        String text = getContext().getString(R.string.agmentcontent);
        SpannableString spannableString = new SpannableString(text);
        // indexOf returns -1 when a phrase is missing, and setSpan throws on a negative start, so
        // both phrases must appear exactly as written inside agmentcontent.
        int indexPrivacyPolicy = text.indexOf(privacyPolicy);
        int indexUserProtocol = text.indexOf(userProtocol);

        // Each phrase gets a colour span and a click span over the same range, with the end
        // excluded: a phrase of length 6 at index 10 covers characters 10 to 15.
        spannableString.setSpan(new ForegroundColorSpan(0xFF00FF00),
                indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onCallBack.onPrivatyClick();
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(0xFF00FF00),
                indexUserProtocol, indexUserProtocol + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onCallBack.onUserAgreementClick();
            }
        }, indexUserProtocol, indexUserProtocol + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvDesc.setText(spannableString);
        // LinkMovementMethod passes touches on the text to the ClickableSpans; without it the
        // phrases are coloured but cannot be tapped.
        tvDesc.setMovementMethod(new LinkMovementMethod());

        // Sizing is skipped if the window or its attributes are missing. Otherwise the width is
        // 85.5% of the screen, rounded by adding 0.5 before the cast: 1080 px gives 923.9, which
        // becomes 923. The transparent background replaces the default dialog background.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        final double width = UIUtil.getScreenWidth(getContext()) * 0.855 + 0.5;
        layoutParams.width = (int) width;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Both buttons end up here. Only tv_confirm counts as agreement, so cancel reports false, and
     * the dialog is cancelled even when no callback is set.
     */
    @Override
    public void onClick(View v) {
        if (onCallBack != null) {
            onCallBack.onFinish(v.getId() == R.id.tv_confirm);
        }
        cancel();
    }

    /**
     * Receives the consent result and the taps on the two embedded links.
     */
    public interface OnCallBack {
        void onFinish(boolean isAgree);

        void onPrivatyClick();

        void onUserAgreementClick();
    }
}
