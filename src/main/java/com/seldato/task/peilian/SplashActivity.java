/*
 * Shows the launch screen and decides whether the user goes straight to MainActivity or must first
 * accept the privacy terms. initData either opens the agreement dialog or starts a short
 * countdown. The leave button and the end of that countdown both call toMainView. toMainView
 * checks the stored agreement flag and shows a consent dialog until the user agrees. Agreeing in
 * either dialog saves the flag, clears shouldShowPrvaty and then navigates.
 */
package com.seldato.task.peilian;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.task.peilian.base.activity.BaseActivity;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.seldato.task.peilian.utils.UpdateUtil;

import java.util.ArrayList;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {
    ArrayList<String> list = new ArrayList<>();
    boolean isFirstLoad = true;
    boolean shouldShowPrvaty = true;
    ImageView bgimgView;
    TextView tv_cancel, tv_desc, tv_ok;
    LinearLayout showcontent;
    Button button;
    CountDownTimer timer;
    int[] imgs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isFirstLoad = UserDefault.def(this).isFirstLoad();
        // Inverted from the stored agreement, so a user who has already agreed skips every consent
        // dialog in toMainView.
        shouldShowPrvaty = !UserDefault.def(this).getIsAgreePriavty();
        button = findViewById(R.id.leave_btn);
        if (isFirstLoad) {
            imgs = new int[]{R.mipmap.qidong};
        } else {
            imgs = new int[]{R.mipmap.qidong};
        }
        //如果是隐私协议先显示隐私然后在跳转
        if (UserDefault.def(this).shouldShowPrvate()) {
            showUserPrivate();
            return;
        }
        button.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                toMainView();
            }
        });

        // The timer runs 2200 ms with 1000 ms ticks. onTick is empty, so only onFinish, about 2.2
        // s after start, has any effect.
        timer = new CountDownTimer(2200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The leave button appears when the countdown ends, and navigation then runs at
                // once.
                button.setVisibility(View.VISIBLE);
                toMainView();
            }

        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the countdown ends opens nothing.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Closing finishes the splash, and confirming saves the agreement and clears the flag before
     * calling toMainView, so it navigates instead of reopening this dialog. The other two buttons
     * open WebViewActivity with the privacy policy URL or the user agreement URL.
     */
    void showPrvaty() {
        new UpdateUtil.Builder(this)
                .setCloseButton(null, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        finish();
                    }
                })
                .setConfirmButton(null, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        UserDefault.def(SplashActivity.this).setIsAgreePriavty(true);
                        shouldShowPrvaty = false;
                        toMainView();
                    }
                })
                .setPrivatyButton(null, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        //隐私政策
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, WebViewActivity.class);
                        intent.putExtra("url", NetWork.Userpriaty);
                        startActivity(intent);
                    }
                })
                .setPrivatyZeroButton(null, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        //用户协议
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, WebViewActivity.class);
                        intent.putExtra("url", NetWork.PLXY);
                        startActivity(intent);
                    }
                })
                .create().show();
    }

    /**
     * This is reached from the button, the timer and both consent confirmations. Cancelling first
     * stops a pending countdown from calling it a second time after a click.
     */
    private void toMainView() {
        if (timer != null) {
            timer.cancel();
        }
        if (shouldShowPrvaty) {
            showPrvaty();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            // Passing zero for both animations makes MainActivity appear without a transition.
            // finish then drops the splash, so Back does not return here.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    void showUserPrivate() {
        // The store is updated before the dialog shows, so this happens whether the user agrees or
        // declines.
        UserDefault.def(this).setShouldShowPrvate();
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(this);
        // Back and outside taps cannot dismiss the dialog, so onFinish is the only way forward.
        dialog.setCancelable(false);
        dialog.setOnCallBack(new PrivacyAgreementDialog.OnCallBack() {
            @Override
            public void onFinish(boolean isAggree) {
                if (isAggree) {
                    //同意协议
                    UserDefault.def(SplashActivity.this).setIsAgreePriavty(true);
                    // The flag is cleared before toMainView, so the user reaches MainActivity
                    // rather than the showPrvaty dialog.
                    shouldShowPrvaty = false;
                    toMainView();
                } else {
                    finish();
                }
            }

            @Override
            public void onUserAgreementClick() {
                toAgree();
            }

            @Override
            public void onPrivatyClick() {
                toPrivaty();
            }
        });
        dialog.show();
    }

    /**
     * 用戶協議
     */
    public void toAgree() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", NetWork.PLXY);
        startActivity(intent);
    }

    /**
     * 隐私政策
     */
    public void toPrivaty() {
        // Unlike toAgree, this also passes a title extra along with the url.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", NetWork.Userpriaty);
        intent.putExtra("title", "隐私协议");
        startActivity(intent);
    }
}
