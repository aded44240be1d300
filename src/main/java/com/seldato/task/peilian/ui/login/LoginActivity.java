/*
 * Hosts the login flow's fragments and offers helpers that open web pages: the agreements and
 * privacy page in WebViewActivity, and password reset in WebHtmlActivity. getFragment maps a tag
 * to a fragment. getUserInfo fetches the profile and stores it through UserDefault, sets the home
 * reload flag, and then closes the activity whatever the result.
 */
package com.seldato.task.peilian.ui.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.seldato.task.peilian.base.activity.FragmentsActivity;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.UserDefault;
import com.google.gson.JsonObject;

public class LoginActivity extends FragmentsActivity {
    @Override
    public Fragment getFragment(String tag) {
        switch (tag) {
            case "LoginFragment":
                return LoginFragment.newInstance(this);
            case "RegistFragment":
                return RegistFragment.newInstance(this);
            case "EditPasswordFragment":
                return new EditPasswordFragment();
        }
        return LoginFragment.newInstance(this);
    }

    /**
     * toRegistAgreement and toServiceAgreement differ only in the page opened; the caller supplies
     * the title.
     */
    public void toRegistAgreement(String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", NetWork.UserRegist);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void toServiceAgreement(String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", NetWork.PLXY);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    /**
     * Unlike the two helpers above, the title is fixed here as "隐私协议" (privacy agreement).
     */
    public void toPrivaty() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", NetWork.Userpriaty);
        intent.putExtra("title", "隐私协议");
        startActivity(intent);
    }

    //触发忘记密码
    void showEditPassword() {
        // Password reset opens the local studchangepsw page in WebHtmlActivity rather than
        // EditPasswordFragment.
        Intent intent = new Intent(this, WebHtmlActivity.class);
        intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.studchangepsw));
        intent.putExtra("title", "忘记密码");
        startActivity(intent);
    }

    void getUserInfo() {
        IonUtils.getJsonResult(this, NetWork.GetUserInfo, null, new JsonCallBack() {
            @Override
            public void onCompleted(String err, JsonObject jsonObject) {
                // Success is decided by a non-null body, not by err; only a null body reports err.
                if (jsonObject != null) {
                    JsonObject info = jsonObject.get("Data").getAsJsonObject();
                    UserDefault.def(LoginActivity.this).saveInfo(info);
                    // The flag is set on the object returned by def, right after the info is
                    // saved.
                    UserDefault.def(LoginActivity.this).homeReload = true;
                } else {
                    handleError(err);
                }
                // finish runs in both branches, so a failed fetch still closes this activity after
                // the error is reported.
                finish();
            }
        });
    }
}
