/*
 * Runs an app-owned page in the inherited WebView and links it to native code. loadUrl registers
 * this object as the page's AppModel bridge. It builds a JSON session message from version,
 * channel, user id, token and host, then loads the URL with any urlParams extra appended. When
 * loading first reaches 100, myOnProgressChanged hands that message to the page once. The page
 * then calls postMessage with JSON whose path field handlePageMessage switches on, to close, open
 * other screens, or fetch data that evaluateJavascript pushes back into the page. Logout results
 * travel back up through stacked screens via setResult and onActivityResult.
 */
package com.seldato.task.peilian.network;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.seldato.task.peilian.Config.AppConstant;
import com.seldato.task.peilian.Config.Config;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class WebHtmlActivity extends WebViewActivity {

    /**
     * Intent extra key for a query string that loadUrl appends to the URL; toAnotherWeb fills it,
     * and the openLocalUrl case writes the same key text.
     */
    public static String urlParams = "urlParams";
    /**
     * Called by the base initData with the url extra; it sets initMsg before loading, so the
     * message is ready when myOnProgressChanged sees progress 100.
     */
    @Override
    public void loadUrl(String url) {
        webView.addJavascriptInterface(this, "AppModel");//添加js交互接口类，别名 AppModel
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // Gson serialises this to one compact JSON line, which is later placed inside a
        // single-quoted JavaScript string literal.
        JsonObject param = new JsonObject();
        param.addProperty("ApplnVersion", Config.Version);
        param.addProperty("ApplnCategory", "Android");
        param.addProperty("AccessChannel", Config.Channel);
        param.addProperty("UserID", UserDefault.def(this).getUid());
        param.addProperty("OpToken", UserDefault.def(this).getToken());
        param.addProperty("url", NetWork.host);
        initMsg = param.toString();

        // With a url ending in page.html and an extra of ?id=5, the loaded address ends in
        // page.html?id=5; the extra is appended as is, so it must carry its own leading ? or &.
        String params = getIntent().getStringExtra(urlParams);
        if (params != null) {
            url = url + params;
        }
        setRightBar(url);
        webView.loadUrl(url);
    }

    void setRightBar(String url) {
        // Only two exact rightText values configure the bar; null or any other value leaves it as
        // the layout defines it.
        String rightText = getIntent().getStringExtra("rightText");
        if (rightText == null) return;
        if (rightText.equals("ShoppingMall")) {
            rightBar.setText("兑换记录");
            rightBar.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The exchange list opens in another WebHtmlActivity, so that page also gets
                    // the AppModel bridge and the session message.
                    Intent intent = new Intent(WebHtmlActivity.this, WebHtmlActivity.class);
                    intent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.exchangelist));
                    intent.putExtra("title", "兑换记录");
                    WebHtmlActivity.this.startActivity(intent);
                }
            });
        } else if (rightText.equals("奖励规则")) {
            rightBar.setText("奖励规则");
            rightBar.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The rules page opens in the plain base activity, which adds no bridge and
                    // sends no session message.
                    Intent intent = new Intent(WebHtmlActivity.this, WebViewActivity.class);
                    intent.putExtra("url", NetWork.TjyjRules);
                    intent.putExtra("title", "奖励规则");
                    WebHtmlActivity.this.startActivity(intent);
                }
            });
        }
    }


    /**
     * 这个方法是API17后，必须添加 @JavascriptInterface
     * 不然不会有效果
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // message must be the text of a JSON object; anything else makes parse or getAsJsonObject
        // throw before handlePageMessage runs.
        JsonObject param = new JsonParser().parse(message).getAsJsonObject();
        handlePageMessage(param);
    }

    String initMsg;
    boolean isSet = false;
    @Override
    public void myOnProgressChanged(WebView view, int newProgress) {
        // Progress can report 100 more than once, and again for later pages loaded in the same
        // view; isSet limits the session push to the first time and is never reset.
        if (newProgress == 100) {
            if (!isSet) {
                // initMsg is spliced into a single-quoted JavaScript string, so the call reads
                // vm.setToken(2,'{...}'); the returned value is ignored.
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

    /**
     * The path field must be present: get returns null for a missing key and getAsString then
     * throws. Paths not listed are ignored. Several cases read further required fields the same
     * way.
     */
    public void handlePageMessage(JsonObject params) {
        String path = params.get("path").getAsString();
        switch (path) {
            case "log":{
                Log.e("=-=", params.toString());
                break;
            }
            // Three path names share one behaviour: close this screen with no result set.
            case "onBack":
            case "onBackNavi":
            case "onBackWithRefesh":{
                finish();
                break;
            }
            case "yuekeSuccess":{
                // Hands MAIN_YUEKE_SUCCESS to the caller, the same code the yueke request sets
                // after a successful reply.
                setResult(AppConstant.MAIN_YUEKE_SUCCESS);
                finish();
                break;
            }
            case "ReadLessonReqs":{
                ReadLessonReqs();
                break;
            }
            case "yueke":{
                yueke(params);
                break;
            }
            case "musicbookdetail":{
                // Both ids are required. For MusicScoreID 12 and LessonID 3, the new screen loads
                // the musicbookdetail page with ?MusicScoreID=12&LessonID=3 appended through the
                // urlParams extra.
                String MusicScoreID = params.get("MusicScoreID").getAsString();
                String LessonID = params.get("LessonID").getAsString();
                toAnotherWeb(LocalHtml.getUrl(LocalHtmlType.musicbookdetail), "?MusicScoreID="+MusicScoreID + "&LessonID=" + LessonID);
                break;
            }
            case "openUrl":{
                // A missing url or a failing startActivity is caught here, and nothing opens.
                try {
                    String url = params.get("url").getAsString();
                    // Only the app's own pages get the bridge and the session; any other address
                    // opens as a plain page.
                    boolean own = url.startsWith(NetWork._htmlHost) || url.startsWith(NetWork.host);
                    Intent intent = new Intent(this, own ? WebHtmlActivity.class : WebViewActivity.class);
                    if (params.has("title")) {
                        String title = params.get("title").getAsString();
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("url", url);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            case "openOutUrl":{
                try {
                    String url = params.get("url").getAsString();
                    // Always the plain activity, whatever the address, so the opened page never
                    // gets the AppModel bridge.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    if (params.has("title")) {
                        String title = params.get("title").getAsString();
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("url", url);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            case "loginOut":{
                // loginOut and cancelAccount end the same way; a parent WebHtmlActivity relays
                // this result further in onActivityResult.
                setResult(MainActivity.LOGIN_STATUS_RESULT_LOGINOUT, new Intent());
                finish();
                break;
            }
            case "openLocalUrl":{
                // url is a bare page name: for mine the new screen loads _htmlHost, then mine,
                // then htmlSuffix. Unlike openUrl there is no try, so a missing url throws.
                String url = params.get("url").getAsString();
                Intent intent = new Intent(this, WebHtmlActivity.class);
                if (params.has("title")) {
                    String title = params.get("title").getAsString();
                    intent.putExtra("title", title);
                }
                intent.putExtra("url", NetWork._htmlHost + url + LocalHtml.htmlSuffix);
                // The optional urlParams string is forwarded under the same extra key, so the new
                // screen's loadUrl appends it.
                if (params.has("urlParams")) {
                    String urlParams = params.get("urlParams").getAsString();
                    intent.putExtra("urlParams", urlParams);
                }
                startActivity(intent);
                break;
            }
            case "openUnderlineUrl":{
                String url = params.get("url").getAsString();
                Intent intent = new Intent(this, WebHtmlActivity.class);
                // Loads a page bundled under the app's www asset folder, named by url plus .html,
                // with a fixed title.
                intent.putExtra("url", "file:///android_asset/www/" + url + ".html");
                intent.putExtra("title", "注销账号");
                // Started for a result so onActivityResult can pass a logout from that page up to
                // this screen's caller.
                startActivityForResult(intent, MainActivity.LOGIN_STATUS);
                break;
            }
            case "cancelAccount":{
                setResult(MainActivity.LOGIN_STATUS_RESULT_LOGINOUT, new Intent());
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays a logout from the child opened by openUnderlineUrl: this screen sets the same
        // result and closes too, so stacked screens unwind one by one. super still runs, so the
        // base file-chooser result handling is kept.
        if (requestCode == MainActivity.LOGIN_STATUS) {
            if (resultCode == MainActivity.LOGIN_STATUS_RESULT_LOGINOUT) {
                setResult(MainActivity.LOGIN_STATUS_RESULT_LOGINOUT, new Intent());
                finish();
            }
        }
    }

    /**
     * Opens a new WebHtmlActivity whose loadUrl will append params to url.
     */
    private void toAnotherWeb(String url, String params) {
        Intent intent = new Intent (this, WebHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(urlParams, params);
        startActivity(intent);
    }

    private void ReadLessonReqs() {
        // Sends no parameters; the callback either pushes the reply into the page or passes the
        // error text to handleError.
        IonUtils.getJsonResult(this, NetWork.ReadLessonReqs, null, new JsonCallBack() {
            @Override
            public void onCompleted(String error, JsonObject result) {
                if (error == null) {
                    // 转义后作为 JS 单引号字符串传入
                    String json = result.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped; in the other order, the
                    // backslash added before each quote would itself be doubled. For a reply
                    // {"n":"a'b"} the call becomes vm.handleDateString('{"n":"a\'b"}').
                    webView.evaluateJavascript("vm.handleDateString('" + json + "')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }else handleError(error);
            }
        });
    }

    /**
     * All five fields must be present in the page message; each is read as a string and sent to
     * CreateLesson, and a missing one throws before any request is made.
     */
    private void yueke(JsonObject params) {
        Map<String, String> prarms = new HashMap<>();
        prarms.put("AgeGroupID", params.get("AgeGroupID").getAsString());
        prarms.put("LearnHowLongID", params.get("LearnHowLongID").getAsString());
        prarms.put("MusicInstID", params.get("MusicInstID").getAsString());
        prarms.put("ClassDate", params.get("ClassDate").getAsString());
        prarms.put("ClassTimeID", params.get("ClassTimeID").getAsString());
        IonUtils.getJsonResult(this, NetWork.CreateLesson, prarms, new JsonCallBack() {
            @Override
            public void onCompleted(String error, JsonObject result) {
                // On success the text goes to handleError, the same result code as the
                // yuekeSuccess path is set, and the screen closes; on failure it stays open.
                if (error == null) {
                    handleError( "约课成功");
                    setResult(AppConstant.MAIN_YUEKE_SUCCESS);
                    finish();
                }else handleError(error);
            }
        });
    }
}
