/*
 * Shows a page with its own layout and registers itself as the AppModel bridge; when loading first
 * reaches 100, it calls vm.setToken(2, ...) once with a small JSON message holding a 45px height.
 */
package com.seldato.task.peilian.network;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.seldato.task.peilian.R;
import com.google.gson.JsonObject;

public class WebTestActivity extends WebViewActivity {

    @Override
    public void loadUrl(String url) {
        webView.addJavascriptInterface(this, "AppModel");//添加js交互接口类，别名 AppModel
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // initMsg becomes {"height":"45px"} and is placed in a single-quoted JavaScript string
        // when progress first hits 100; isSet keeps it from being sent again.
        JsonObject params = new JsonObject();
        params.addProperty("height", "45px");
        initMsg = params.toString();
        webView.loadUrl(url);
    }

    String initMsg;
    boolean isSet = false;
    @Override
    public void myOnProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            if (!isSet) {
                webView.evaluateJavascript("vm.setToken(2,'" + initMsg + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                isSet = true;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_testweb;
    }
}
