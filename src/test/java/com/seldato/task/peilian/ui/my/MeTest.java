/*
 * Drives the profile tab of MainActivity under Robolectric, first as a visitor, where each id in
 * MENU must lead to LoginActivity, then as the demo user, checking the profile numbers, the daily
 * sign-in, the network check and the page each menu item opens. openMe builds the activity,
 * switches to the fifth tab and stores controller, main and me, which text and tap then read, so
 * openMe must run first in every test. Server state is changed or read directly through post, and
 * the screen is expected to follow it.
 */
package com.seldato.task.peilian.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    /**
     * Ids the visitor pass walks through; each one must start LoginActivity with path "login", so
     * an entry that should also need a login belongs here.
     */
    private static final int[] MENU = {R.id.myido, R.id.net_test, R.id.kaoji, R.id.privaty, R.id.behaviour,
            R.id.mingshi, R.id.guwen, R.id.shop, R.id.agment, R.id.bangzhu, R.id.toset, R.id.xiaoke, R.id.setting,
            R.id.myreward, R.id.renwu, R.id.pcnm, R.id.toshare, R.id.buytiyan, R.id.tousu, R.id.tomsg,
            R.id.exchangelist};

    /**
     * Set by openMe and replaced on each call, so the helpers below act on the latest screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MyFragment me;

    /** Starts the app's main screen and taps the 我的 tab. */
    private void openMe() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(300);
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        // Drops activities started during startup and the tab switch, so the first tap reads only
        // what it launched itself.
        shadowOf(main).clearNextStartedActivities();
        me = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("myFragment");
        // A visitor passes at once; a logged-in user passes once the name has left the "未登录"
        // placeholder, that is, once the profile has been filled in.
        waitFor(() -> !user().isLogin() || !"未登录".equals(text(R.id.name)));
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, waits briefly, then pops the next started activity, so each call sees at
     * most one new launch and null when the tap started nothing.
     */
    private Intent tap(int id) {
        me.getView().findViewById(id).performClick();
        idle(30);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meTabAsVisitorSendsEveryItemToLoginAndShowsTheProfileWhenLoggedIn() throws Exception {
        openMe();
        // As a visitor the fragment reports itself hidden; after login the same screen is expected
        // to be visible.
        assertTrue(me.isHidden());
        assertEquals("未登录", text(R.id.name));
        assertEquals("0", text(R.id.idonum));
        for (int id : MENU) {
            Intent intent = tap(id);
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("login", intent.getStringExtra("path"));
        }
        // Tears down the visitor's activity so the second openMe builds a fresh one after
        // loginDemo.
        controller.pause().stop().destroy();

        loginDemo();
        openMe();
        assertTrue(me.isVisible());
        // The demo user as the server holds it: 120 points before the day's sign-in.
        assertEquals("演示学员", text(R.id.name));
        assertEquals("120", text(R.id.idonum));
        assertEquals("LV2", text(R.id.level));
        assertEquals("每日签到", text(R.id.qiandao));
        // The avatar is set later than the text fields, so it gets its own wait.
        waitFor(() -> me.avatarView.getDrawable() != null);

        // Signed in elsewhere: the next return to the screen shows it.
        post(NetWork.Signin, "UserID", "1001", "OpToken", user().getToken());
        controller.pause().resume();
        waitFor(() -> text(R.id.idonum).equals("125"));
        assertEquals("已签到", text(R.id.qiandao));
    }

    @Test
    public void signInOncePerDay() throws Exception {
        loginDemo();
        openMe();
        // First tap of the day: the label flips, a toast shows, points go from 120 to 125 and the
        // cached user data gets SigninFlag "1".
        tap(R.id.qiandao);
        waitFor(() -> text(R.id.qiandao).equals("已签到"));
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("125", text(R.id.idonum));
        assertEquals("1", user().getUserData().SigninFlag);

        idle(1000);
        tap(R.id.qiandao);
        // A second tap the same day only toasts; both the screen and the server's PointsBalance
        // stay at 125.
        waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("125", text(R.id.idonum));
        JsonObject info = post(NetWork.GetUserInfo, "UserID", "1001", "OpToken", user().getToken());
        assertEquals("125", info.getAsJsonObject("Data").get("PointsBalance").getAsString());
    }

    @Test
    public void networkCheckFollowsTheConnection() throws Exception {
        loginDemo();
        openMe();
        tap(R.id.net_test);
        // With Robolectric's default active network the check succeeds; clearing the active
        // network info makes the same tap report failure.
        assertEquals(main.getString(R.string.nettest_success), ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.net_test);
        assertEquals(main.getString(R.string.nettest_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        loginDemo();
        openMe();
        // Rows of menu id, expected activity, title extra and url extra; toset and setting lead to
        // the same settings page, and the server pages carry the demo UserID 1001 in the query.
        Object[][] pages = {
                {R.id.kaoji, WebHtmlActivity.class, "考级情况", LocalHtml.getUrl(LocalHtmlType.kaoji)},
                {R.id.behaviour, WebHtmlActivity.class, "学习偏好", LocalHtml.getUrl(LocalHtmlType.studbehaviour)},
                {R.id.guwen, WebHtmlActivity.class, "专属顾问", LocalHtml.getUrl(LocalHtmlType.guwen)},
                {R.id.shop, WebHtmlActivity.class, "乐豆商城", LocalHtml.getUrl(LocalHtmlType.adoumarket)},
                {R.id.agment, WebViewActivity.class, "服务协议", NetWork.PLXY},
                {R.id.bangzhu, WebViewActivity.class, "帮助中心", NetWork.helpcenter},
                {R.id.toset, WebHtmlActivity.class, "设置", LocalHtml.getUrl(LocalHtmlType.setting)},
                {R.id.setting, WebHtmlActivity.class, "设置", LocalHtml.getUrl(LocalHtmlType.setting)},
                {R.id.myreward, WebViewActivity.class, "我的奖励", NetWork.MYWard + "?UserID=1001"},
                {R.id.renwu, WebHtmlActivity.class, "任务中心", LocalHtml.getUrl(LocalHtmlType.mymssion)},
                {R.id.pcnm, WebViewActivity.class, "已购乐器陪练课",
                        server.url() + "AppnServ/API/UserCenter/PurchasedCourse/Default?UserID=1001"},
                {R.id.buytiyan, WebViewActivity.class, "购买体验", NetWork.buytiyan + "?UserID=1001"},
                {R.id.tousu, WebHtmlActivity.class, "投诉/建议", LocalHtml.getUrl(LocalHtmlType.tousu)},
                {R.id.exchangelist, WebHtmlActivity.class, "兑换记录", LocalHtml.getUrl(LocalHtmlType.exchangelist)},
                {R.id.privaty, WebViewActivity.class, "隐私协议", NetWork.Userpriaty},
        };
        for (Object[] page : pages) {
            Intent intent = tap((Integer) page[0]);
            // The title is the failure message, naming the row that broke.
            assertEquals((String) page[2], ((Class<?>) page[1]).getName(), intent.getComponent().getClassName());
            assertEquals(page[2], intent.getStringExtra("title"));
            assertEquals(page[3], intent.getStringExtra("url"));
            // Only the shop is also opened: its right bar reads 兑换记录 and starts a page with that
            // title.
            if (page[2].equals("乐豆商城")) {
                WebHtmlActivity shop = Robolectric.buildActivity(WebHtmlActivity.class, intent).setup().get();
                TextView right = shop.findViewById(R.id.navigation_rightbar);
                assertEquals("兑换记录", right.getText().toString());
                right.performClick();
                assertEquals("兑换记录", shadowOf(shop).getNextStartedActivity().getStringExtra("title"));
            }
        }
        // These open fragment screens named by the path extra; tomsg is tapped twice, once for the
        // path and once for the host class.
        assertEquals("MydouFragment", tap(R.id.myido).getStringExtra("path"));
        assertEquals("ShareViewFragment", tap(R.id.toshare).getStringExtra("path"));
        assertEquals("MessageView", tap(R.id.tomsg).getStringExtra("path"));
        assertEquals(PLFragmentsActivity.class.getName(), tap(R.id.tomsg).getComponent().getClassName());
        // mingshi and xiaoke start nothing and only toast 敬请期待！.
        for (int id : new int[]{R.id.mingshi, R.id.xiaoke}) {
            assertNull(tap(id));
            assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        }
    }
}
