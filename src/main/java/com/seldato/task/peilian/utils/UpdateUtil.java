package com.seldato.task.peilian.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seldato.task.peilian.R;

/**
 * The privacy prompt: a short message, the privacy-policy and user-agreement links, and the close
 * and agree buttons. It cannot be cancelled with back or an outside tap.
 */
public class UpdateUtil {

    public static class Builder {
        private Context context;
        private String closeText, confirmText, privatyText, privatyZeroText;
        private OnMultiClickListener closeListener, confirmListener, privatyListener, privatyZeroListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null text keeps the label 关闭. The button dismisses the dialog, then calls listener.
         */
        public Builder setCloseButton(String text, OnMultiClickListener listener) {
            closeText = text;
            closeListener = listener;
            return this;
        }

        /**
         * A null text keeps the label 同意. The button dismisses the dialog, then calls listener.
         */
        public Builder setConfirmButton(String text, OnMultiClickListener listener) {
            confirmText = text;
            confirmListener = listener;
            return this;
        }

        /**
         * A null text keeps the label 《隐私政策》. The link keeps the dialog open.
         */
        public Builder setPrivatyButton(String text, OnMultiClickListener listener) {
            privatyText = text;
            privatyListener = listener;
            return this;
        }

        /**
         * A null text keeps the label 《用户协议》. The link keeps the dialog open.
         */
        public Builder setPrivatyZeroButton(String text, OnMultiClickListener listener) {
            privatyZeroText = text;
            privatyZeroListener = listener;
            return this;
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            setButton(dialog, view.findViewById(R.id.update_close), closeText, closeListener, true);
            setButton(dialog, view.findViewById(R.id.update_confirm), confirmText, confirmListener, true);
            setButton(dialog, view.findViewById(R.id.update_privaty), privatyText, privatyListener, false);
            setButton(dialog, view.findViewById(R.id.update_privaty_zero), privatyZeroText, privatyZeroListener, false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void setButton(final Dialog dialog, TextView button, String text, final OnMultiClickListener listener, final boolean dismiss) {
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (dismiss) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onMultiClick(v);
                    }
                }
            });
        }
    }
}
