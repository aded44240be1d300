/*
 * Drives WebViewActivity and its subclasses WebHtmlActivity and WebTestActivity through
 * Robolectric's ShadowWebView. The tests cover loaded urls, link and close handling in the
 * WebViewClient, the download listener, and the WebChromeClient's file chooser with its camera and
 * storage permission steps. They also cover messages through the bridge object registered as
 * AppModel, and the one-time script sent when a page reaches full progress. open builds any of
 * these pages from a url plus key/value extras. next and nextChooser pull started intents off the
 * shadow activity, answer and send inject system and page events, and loadToEnd with
 * setTokenArgument read back what the page evaluated.
 */
package com.seldato.task.peilian.network;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.Config.Config;
import com.seldato.task.peilian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTestBase {

    /**
     * Extras come as alternating key and value; the bound i + 1 < length drops a trailing key that
     * has no value, so three strings give one pair.
     */
    private static <T extends WebViewActivity> T open(Class<T> type, String url, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs create through resume, so the page has already loaded its url when the test
        // reads the shadow.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Removes the next started activity from the shadow's queue and asserts its target class,
     * returning the intent for further extra checks.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity started for a result that is the file chooser (permission requests come as ones too). */
    private static ShadowActivity.IntentForResult nextChooser(ShadowActivity activity) {
        ShadowActivity.IntentForResult started;
        // Each call removes entries from the queue, so a leftover permission request cannot be
        // taken for the chooser later. A null result means the queue ran out without a chooser,
        // which the tests use to show none was opened.
        do {
            started = activity.getNextStartedActivityForResult();
        } while (started != null && !Intent.ACTION_CHOOSER.equals(started.intent.getAction()));
        return started;
    }

    /** Answers the page's permission request as the system does, which ends the request. */
    private static void answer(WebViewActivity page, ShadowActivity.PermissionsRequest request, int result) throws Exception {
        // Activity keeps this flag set while a permission request is open. Clearing it here, as
        // the system's answer would, lets the page's following request, such as storage after
        // camera, go out as a new one.
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.set(page, false);
        // One result entry matches the single permission each request asks for, as the assertions
        // on requestedPermissions show.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /**
     * Calls the AppModel object directly, as page script would, with no JavaScript run. The cast
     * requires that object to be a WebHtmlActivity.
     */
    private static void send(WebViewActivity page, String json) {
        ((WebHtmlActivity) shadowOf(page.webView).getJavascriptInterface("AppModel")).postMessage(json);
    }

    /**
     * Cuts the fixed prefix and the closing quote and parenthesis, then parses what lies between
     * as JSON. For example, vm.setToken(2,'{"a":1}') yields the object {"a":1}. The assertion
     * message shows the whole script when the shape differs.
     */
    private static JsonObject setTokenArgument(String js) {
        String prefix = "vm.setToken(2,'";
        assertTrue(js, js.startsWith(prefix) && js.endsWith("')"));
        return JsonParser.parseString(js.substring(prefix.length(), js.length() - 2)).getAsJsonObject();
    }

    /** Runs the page to 100% twice and checks that the app answered once, returning what it sent. */
    private static JsonObject loadToEnd(WebViewActivity page) {
        WebView view = page.webView;
        ShadowWebView web = shadowOf(view);
        // At 60 percent the page must not have evaluated anything yet.
        web.getWebChromeClient().onProgressChanged(view, 60);
        assertNull(web.getLastEvaluatedJavascript());
        web.getWebChromeClient().onProgressChanged(view, 100);
        String js = web.getLastEvaluatedJavascript();
        // Evaluating a marker makes a second send detectable: if the page sent again at the second
        // 100, the last evaluated script would no longer be the marker.
        view.evaluateJavascript("marker", null);
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals("marker", web.getLastEvaluatedJavascript());
        // Parses the script captured at the first 100, not the marker.
        return setTokenArgument(js);
    }

    @Test
    public void plainPageLoadsClosesAndHandsLinksOn() {
        // as the My page opens the service agreement
        WebViewActivity page = open(WebViewActivity.class, NetWork.PLXY, "title", "服务协议");
        WebView view = page.webView;
        ShadowWebView web = shadowOf(view);
        // The url extra is loaded unchanged, and the title extra shows in the navigation bar.
        assertEquals(NetWork.PLXY, web.getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        WebViewClient client = web.getWebViewClient();
        // A link on the test server's host is loaded in the same WebView, and the method returns
        // true for it.
        String link = server.url() + "AppnServ/Page/Other.aspx";
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        assertEquals(link, web.getLastLoadedUrl());
        // A tmast scheme link returns false and loads nothing, leaving the last loaded url as
        // before.
        assertFalse(client.shouldOverrideUrlLoading(view, "tmast://appdetails?pname=x"));
        assertEquals(link, web.getLastLoadedUrl());

        // A download is not fetched by the page; it becomes a browsable ACTION_VIEW intent
        // carrying the download url as its data.
        web.getDownloadListener().onDownloadStart("http://files.example/a.apk", "ua", "", "application/octet-stream", 9);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://files.example/a.apk", download.getDataString());

        client.onLoadResource(view, "http://files.example/a.png");
        assertFalse(page.isFinishing());
        client.onLoadResource(view, "http://close/");
        assertTrue(page.isFinishing());

        WebViewActivity other = open(WebViewActivity.class, NetWork.helpcenter, "title", "帮助中心");
        // The left navigation button finishes the page.
        other.findViewById(R.id.navigation_leftbar).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void fileChooserAsksCameraThenStorageAndHandsBackThePicture() throws Exception {
        WebViewActivity page = open(WebViewActivity.class, NetWork.helpcenter);
        WebView view = page.webView;
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        ShadowActivity activity = shadowOf(page);
        // given::add serves as the ValueCallback, so each entry records one answer to the page's
        // file input, null meaning an empty answer.
        List<Uri[]> given = new ArrayList<>();

        // onShowFileChooser returns true and begins by asking for the camera permission alone.
        assertTrue(chrome.onShowFileChooser(view, given::add, null));
        ShadowActivity.PermissionsRequest camera = activity.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, camera.requestedPermissions);
        // Denying the camera shows a toast, opens no chooser, and answers the callback with null.
        answer(page, camera, PackageManager.PERMISSION_DENIED);
        assertEquals("获取相机权限失败，请前往设置手动打开相机权限", ShadowToast.getTextOfLatestToast());
        assertNull(nextChooser(activity));
        // the page's file input is answered with nothing, so it works again
        assertEquals(1, given.size());
        assertNull(given.get(0));

        // With the camera granted through the application shadow, the page goes on to request
        // storage.
        chrome.onShowFileChooser(view, given::add, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(page, camera, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.PermissionsRequest storage = activity.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);
        // Denying storage ends the same way as the camera denial: toast, no chooser, null answer.
        answer(page, storage, PackageManager.PERMISSION_DENIED);
        assertEquals("获取读写sd卡权限失败，请前往设置手动打开读写sd卡权限", ShadowToast.getTextOfLatestToast());
        assertNull(nextChooser(activity));
        assertEquals(2, given.size());
        assertNull(given.get(1));

        chrome.onShowFileChooser(view, given::add, null);
        // With the camera already held, the last request is storage again, under the same request
        // code as before.
        assertEquals(storage.requestCode, activity.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(page, storage, PackageManager.PERMISSION_GRANTED);
        // With both held the chooser opens. It holds an ACTION_PICK over external images, and as
        // its first initial intent an ACTION_IMAGE_CAPTURE. The capture's output is a content Uri
        // from the package's fileprovider under /pictures/IMG_, and a file of that name already
        // exists in the app's external Pictures directory.
        ShadowActivity.IntentForResult chooser = nextChooser(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Parcelable[] initial = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent capture = (Intent) initial[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals(page.getPackageName() + ".fileprovider", photo.getAuthority());
        assertTrue(photo.getPath(), photo.getPath().startsWith("/pictures/IMG_"));
        File pictures = page.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, photo.getLastPathSegment()).exists());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // An OK result with data hands back exactly that Uri in a one-element array.
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(3, given.size());
        assertArrayEquals(new Uri[]{picked}, given.get(2));

        // both permissions held: the chooser comes at once; a cancel hands back nothing
        chrome.onShowFileChooser(view, given::add, null);
        chooser = nextChooser(activity);
        activity.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(4, given.size());
        assertNull(given.get(3));

        // a picture taken with the camera comes back without data: the app's own file is handed on
        chrome.onShowFileChooser(view, given::add, null);
        chooser = nextChooser(activity);
        // photo is reread from this chooser's capture intent because the expected answer is the
        // Uri given to that capture.
        photo = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, given.get(4));
        // or with a result that carries no picture of its own
        chrome.onShowFileChooser(view, given::add, null);
        chooser = nextChooser(activity);
        photo = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, given.get(5));
    }

    @Test
    public void appPageAddsParamsAndSendsTheSessionOnceLoaded() throws Exception {
        // Logs in first, so the session values sent below come from the logged-in state.
        loginDemo();
        // as a lesson's score list opens its page
        WebHtmlActivity page = open(WebHtmlActivity.class, LocalHtml.getUrl(LocalHtmlType.musicbook),
                WebHtmlActivity.urlParams, "?LessonID=31");
        // The urlParams extra is appended to the loaded url: the musicbook url plus ?LessonID=31
        // gives _htmlHost + musicbook.html?LessonID=31.
        assertEquals(NetWork._htmlHost + "musicbook.html?LessonID=31", shadowOf(page.webView).getLastLoadedUrl());
        // The one-time script carries version, platform, channel, user id, token and the server
        // url.
        JsonObject sent = loadToEnd(page);
        assertEquals(Config.Version, sent.get("ApplnVersion").getAsString());
        assertEquals("Android", sent.get("ApplnCategory").getAsString());
        assertEquals(Config.Channel, sent.get("AccessChannel").getAsString());
        assertEquals(1001, sent.get("UserID").getAsInt());
        assertEquals(user().getToken(), sent.get("OpToken").getAsString());
        assertEquals(server.url(), sent.get("url").getAsString());
        // Without a rightText extra the right bar stays empty.
        assertEquals("", ((TextView) page.findViewById(R.id.navigation_rightbar)).getText().toString());

        // as the My page opens the shop
        WebHtmlActivity shop = open(WebHtmlActivity.class, LocalHtml.getUrl(LocalHtmlType.adoumarket),
                "title", "乐豆商城", "rightText", "ShoppingMall");
        // With no urlParams extra the url is loaded as given.
        assertEquals(LocalHtml.getUrl(LocalHtmlType.adoumarket), shadowOf(shop.webView).getLastLoadedUrl());
        TextView right = shop.findViewById(R.id.navigation_rightbar);
        // The rightText value ShoppingMall is not shown as it stands: it gets its own label, and
        // its click opens exchangelist in another WebHtmlActivity under that same label.
        assertEquals("兑换记录", right.getText().toString());
        right.performClick();
        Intent exchange = next(shop, WebHtmlActivity.class);
        assertEquals(LocalHtml.getUrl(LocalHtmlType.exchangelist), exchange.getStringExtra("url"));
        assertEquals("兑换记录", exchange.getStringExtra("title"));

        // Here the rightText is shown verbatim, and for MYWard its click opens TjyjRules in a
        // plain WebViewActivity titled with the same text.
        WebHtmlActivity reward = open(WebHtmlActivity.class, NetWork.MYWard, "rightText", "奖励规则");
        right = reward.findViewById(R.id.navigation_rightbar);
        assertEquals("奖励规则", right.getText().toString());
        right.performClick();
        Intent rules = next(reward, WebViewActivity.class);
        assertEquals(NetWork.TjyjRules, rules.getStringExtra("url"));
        assertEquals("奖励规则", rules.getStringExtra("title"));
    }

    @Test
    public void bridgeMessagesCloseOrOpenPages() throws Exception {
        String url = LocalHtml.getUrl(LocalHtmlType.setting);
        WebHtmlActivity page = open(WebHtmlActivity.class, url);
        // log and unknown paths neither finish the page nor start anything.
        send(page, "{\"path\":\"log\",\"msg\":\"hi\"}");
        send(page, "{\"path\":\"unknown\"}");
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Each back path gets a fresh page, because a finished activity stays finishing and would
        // prove nothing for the next path.
        for (String path : new String[]{"onBack", "onBackNavi", "onBackWithRefesh"}) {
            page = open(WebHtmlActivity.class, url);
            send(page, "{\"path\":\"" + path + "\"}");
            assertTrue(path, page.isFinishing());
        }
        page = open(WebHtmlActivity.class, url);
        // yuekeSuccess finishes with result code 2, while loginOut and cancelAccount finish with
        // 15.
        send(page, "{\"path\":\"yuekeSuccess\"}");
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
        for (String path : new String[]{"loginOut", "cancelAccount"}) {
            page = open(WebHtmlActivity.class, url);
            send(page, "{\"path\":\"" + path + "\"}");
            assertTrue(path, page.isFinishing());
            assertEquals(path, 15, shadowOf(page).getResultCode());
        }

        page = open(WebHtmlActivity.class, url);
        // The message's fields other than path become a query string in the order sent, numbers
        // and strings alike: MusicScoreID 7 and LessonID "31" give ?MusicScoreID=7&LessonID=31.
        send(page, "{\"path\":\"musicbookdetail\",\"MusicScoreID\":7,\"LessonID\":\"31\"}");
        Intent score = next(page, WebHtmlActivity.class);
        assertEquals(LocalHtml.getUrl(LocalHtmlType.musicbookdetail), score.getStringExtra("url"));
        assertEquals("?MusicScoreID=7&LessonID=31", score.getStringExtra(WebHtmlActivity.urlParams));

        // This openUrl address opens a WebHtmlActivity, passing url and title through.
        send(page, "{\"path\":\"openUrl\",\"url\":\"http://htmlpage.example/a.html\",\"title\":\"甲\"}");
        Intent app = next(page, WebHtmlActivity.class);
        assertEquals("http://htmlpage.example/a.html", app.getStringExtra("url"));
        assertEquals("甲", app.getStringExtra("title"));
        // an address outside the app's own opens without the bridge and the session
        send(page, "{\"path\":\"openUrl\",\"url\":\"https://other.example/c\"}");
        assertEquals("https://other.example/c", next(page, WebViewActivity.class).getStringExtra("url"));
        send(page, "{\"path\":\"openOutUrl\",\"url\":\"https://other.example/b\",\"title\":\"乙\"}");
        Intent plain = next(page, WebViewActivity.class);
        assertEquals("https://other.example/b", plain.getStringExtra("url"));
        assertEquals("乙", plain.getStringExtra("title"));
        // openOutUrl without a url starts nothing.
        send(page, "{\"path\":\"openOutUrl\"}");
        assertNull(shadowOf(page).getNextStartedActivity());
        // openLocalUrl puts _htmlHost before the relative path and adds .html, keeping urlParams
        // as a separate extra. The opened page then appends it: StudentSys/Kaoji with ?ID=3 loads
        // _htmlHost + StudentSys/Kaoji.html?ID=3.
        send(page, "{\"path\":\"openLocalUrl\",\"url\":\"StudentSys/Kaoji\",\"title\":\"考级\",\"urlParams\":\"?ID=3\"}");
        Intent local = next(page, WebHtmlActivity.class);
        assertEquals(NetWork._htmlHost + "StudentSys/Kaoji.html", local.getStringExtra("url"));
        assertEquals("考级", local.getStringExtra("title"));
        assertEquals("?ID=3", local.getStringExtra(WebHtmlActivity.urlParams));
        WebHtmlActivity opened = Robolectric.buildActivity(WebHtmlActivity.class, local).setup().get();
        assertEquals(NetWork._htmlHost + "StudentSys/Kaoji.html?ID=3", shadowOf(opened.webView).getLastLoadedUrl());

        // openUnderlineUrl starts a WebHtmlActivity for a result under request code 14. It points
        // at the packaged asset www/<url>.html, and opening that asset proves the file is there.
        send(page, "{\"path\":\"openUnderlineUrl\",\"url\":\"cancellation\"}");
        ShadowActivity.IntentForResult underline = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(14, underline.requestCode);
        assertEquals(WebHtmlActivity.class.getName(), underline.intent.getComponent().getClassName());
        assertEquals("file:///android_asset/www/cancellation.html", underline.intent.getStringExtra("url"));
        page.getAssets().open("www/cancellation.html").close();
        assertEquals("注销账号", underline.intent.getStringExtra("title"));
        // A cancelled result leaves the caller open, while a result of 15, the code loginOut and
        // cancelAccount finish with, finishes the caller with 15 as well, passing it one level
        // further up.
        shadowOf(page).receiveResult(underline.intent, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
        send(page, "{\"path\":\"openUnderlineUrl\",\"url\":\"cancellation\"}");
        underline = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(underline.intent, 15, new Intent());
        assertTrue(page.isFinishing());
        assertEquals(15, shadowOf(page).getResultCode());
    }

    @Test
    public void testPageSendsItsHeightOnce() {
        WebTestActivity page = open(WebTestActivity.class, NetWork._htmlHost + "test.html", "title", "测试");
        // WebTestActivity uses its own layout and registers itself, not a separate object, as
        // AppModel.
        assertEquals(R.layout.activity_testweb, page.getLayoutId());
        assertEquals("测试", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        assertEquals(NetWork._htmlHost + "test.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(page, shadowOf(page.webView).getJavascriptInterface("AppModel"));
        assertFalse(page.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // Its one-time script carries a single field, the height, 45px here.
        JsonObject sent = loadToEnd(page);
        assertEquals(1, sent.size());
        assertEquals("45px", sent.get("height").getAsString());
    }
}
