/*
 * Robolectric tests of the main screen. Each test runs against a fresh test server set up by
 * AppTestBase. They cover five areas: visitor tab taps that open login, logged-in tab switching
 * across recreation, when the update dialog appears, how the push token reaches the server, and
 * the notification-settings prompt. A sixth test checks how a logout result returns the screen to
 * a visitor's home. Helpers read the tab strip, the five tab fragments and the server's stored
 * users through reflection.
 */
package com.seldato.task.peilian;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.seldato.task.peilian.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Holds the newest activity's controller, so later recreate, pause, resume and restart calls
     * act on that activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Builds the activity and runs it up to resumed, then lets the looper run 300 ms so startup
     * requests can answer. Each call replaces controller.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        return controller.get();
    }

    /**
     * Tab views are taken as children of the tab layout's first child. Clicking one is how these
     * tests pick a tab.
     */
    private static View tab(MainActivity main, int position) {
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    private static int currentTab(MainActivity main) {
        return ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getCurrentTab();
    }

    /** The fragment each tab position shows. */
    private static Fragment[] fragments(MainActivity main) {
        // The order matches tab positions 0 to 4, the same order as the titles checked below.
        return new Fragment[]{main.homeFragment, main.scheduleFragment, main.studyFragment, main.tuozhanFragment, main.myFragment};
    }

    private static void assertShown(MainActivity main, int position) {
        Fragment[] all = fragments(main);
        for (int i = 0; i < all.length; i++) {
            // Exactly one fragment may be visible: each fragment except the one at position must
            // be hidden.
            assertEquals("fragment " + i, i != position, all[i].isHidden());
        }
    }

    private static void assertLoginStarted(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must be started with path "login", not just any LoginActivity intent.
        assertEquals("login", next.getStringExtra("path"));
    }

    private String serverDeviceToken() throws Exception {
        // Reads the server's users map, takes the record under key 1001L and returns its
        // deviceToken. A null result means no token has been uploaded.
        Object demo = ((Map<?, ?>) serverField(server, "users").get(server)).get(1001L);
        return (String) serverField(demo, "deviceToken").get(demo);
    }

    @Test
    public void visitorTabsOpenLoginOnceAndStayOnHome() {
        MainActivity main = start();
        assertEquals(5, ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        String[] titles = {"首页", "课表", "完成课程", "拓展", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getTitleView(i).getText());
        }

        tab(main, 1).performClick();
        idle(50);
        assertLoginStarted(main);
        // A visitor's tap does not change the selected tab: home stays current and shown.
        assertEquals(0, currentTab(main));
        assertShown(main, 0);

        // A second tap within a second opens nothing; after a second it opens login again.
        tab(main, 4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // idle also sleeps in real time, so at least a second passes on both the wall clock and
        // the looper before the next tap.
        idle(1000);
        tab(main, 3).performClick();
        assertLoginStarted(main);
        assertEquals(0, currentTab(main));
    }

    @Test
    public void loggedInTabsShowTheirFragmentAndSurviveRecreation() throws Exception {
        loginDemo();
        MainActivity main = start();
        // The sequence returns to tabs 0 and 2, so switching back to a fragment that was shown
        // before is covered. It ends on 2, which recreation must keep.
        for (int i : new int[]{1, 2, 3, 4, 0, 2}) {
            tab(main, i).performClick();
            idle(50);
            assertEquals(i, currentTab(main));
            assertShown(main, i);
        }
        // For a logged-in user, no tab tap starts another screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        user().shouldReloadSchedule = true;
        controller.recreate();
        idle(300);
        main = controller.get();
        int tabFragments = 0;
        // Counting tags that end in Fragment checks that recreation reuses the restored tab
        // fragments instead of adding a second set, which would give 10.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getTag().endsWith("Fragment")) tabFragments++;
        }
        assertEquals(5, tabFragments);
        // The activity's field must point at the restored instance found by tag, not at a new one.
        assertEquals(main.getSupportFragmentManager().findFragmentByTag("studyFragment"), main.studyFragment);
        assertEquals(2, currentTab(main));
        assertShown(main, 2);

        // a refresh reaches the pages the pagers restored
        main.studyFragment.shouldRefresh();
        // After the refresh, the pager's first child fragment must be the one getFragmentSub(0)
        // returns, so the refresh reaches the restored page.
        assertEquals(main.studyFragment.getChildFragmentManager().getFragments().get(0),
                main.studyFragment.getFragmentSub(0));
        tab(main, 1).performClick();
        idle(50);
        user().shouldReloadSchedule = true;
        controller.pause().resume();
        // With the schedule tab shown, a pause and resume must clear the reload flag set just
        // before.
        assertFalse(user().shouldReloadSchedule);
        assertEquals(main.scheduleFragment.getChildFragmentManager().getFragments().get(0),
                main.scheduleFragment.getFragmentSub(0));
    }

    @Test
    public void updateDialogOnlyForAHigherVersionThatIsNotFlaggedZero() throws Exception {
        // The server's version record is edited in place, so each case's values are what the next
        // start reads.
        JsonObject version = ((JsonObject) serverField(server, "data").get(server)).getAsJsonObject("version");
        // Each row is VersionNo, ForcUpgFlag and whether a dialog is expected. A dialog is
        // expected only for 22 with flag 1, and it must not be cancelable.
        String[][] cases = {{"21", "1", "no"}, {"22", "0", "no"}, {"22", "1", "yes"}};
        for (String[] c : cases) {
            version.addProperty("VersionNo", Integer.parseInt(c[0]));
            version.addProperty("ForcUpgFlag", c[1]);
            // Resetting first keeps a dialog from an earlier case from being read as the latest.
            ShadowAlertDialog.reset();
            start();
            idle(300);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (c[2].equals("no")) {
                assertNull(c[0] + "/" + c[1], dialog);
            } else {
                assertTrue(dialog.isShowing());
                assertEquals("APP需要更新!", shadowOf(dialog).getMessage().toString());
                assertFalse(shadowOf(dialog).isCancelable());
            }
        }
    }

    @Test
    public void pushTokenIsStoredThenSentOnTheNextLoggedInStart() throws Exception {
        loginDemo();
        start();
        // On the first start the token is only stored locally and flagged as changed; the server's
        // record stays empty.
        waitFor(() -> user().getPushToken() != null);
        String token = user().getPushToken();
        assertTrue(user().getPushTokenChange());
        assertNull(serverDeviceToken());

        start();
        // The next logged-in start uploads the token and clears the flag, and the server then
        // holds the same value.
        waitFor(() -> !user().getPushTokenChange());
        assertEquals(token, serverDeviceToken());

        // A refused upload keeps the flag for the next start.
        user().setPushTokenChange(true);
        // The value stored under "token" is replaced, so the server refuses the upload and answers
        // 请先登录, which is shown as a toast. The changed flag stays set for a later start.
        user().put("token", "stale");
        start();
        idle(500);
        assertTrue(user().getPushTokenChange());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationCheckOffersTheSettingsWhenNotificationsAreOff() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = start();
        // Notifications are on by default here, so starting must show no androidx AlertDialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof androidx.appcompat.app.AlertDialog);
        }

        // Turning notifications off in the shadow manager makes the next start show the 开启通知
        // prompt.
        shadowOf(manager).setNotificationsEnabled(false);
        main = start();
        androidx.appcompat.app.AlertDialog ask = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof androidx.appcompat.app.AlertDialog) ask = (androidx.appcompat.app.AlertDialog) d;
        }
        assertNotNull(ask);
        assertEquals("开启通知", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // This is the Android 8.0+ action, so the assertion needs Robolectric running at API 26 or
        // above.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void logoutResultFromAScreenStartedWithRequest14ShowsHomeAsVisitor() throws Exception {
        loginDemo();
        MainActivity main = start();
        TextView name = main.homeFragment.getView().findViewById(R.id.username);
        // Waits until the user info has loaded into the home header, so the later change to 未登录
        // can be seen.
        waitFor(() -> "演示学员".contentEquals(name.getText()));
        // Selects the last tab, so the later assertion that tab 0 is current proves the logout
        // result switched back to home.
        tab(main, 4).performClick();
        idle(50);

        main.homeFragment.getView().findViewById(R.id.message).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The message screen must be started for a result with LOGIN_STATUS; otherwise the result
        // below would not match its request.
        assertEquals(MainActivity.LOGIN_STATUS, started.requestCode);
        Intent messages = started.intent;
        assertEquals("MessageView", messages.getStringExtra("path"));

        // The activity is stopped before the result arrives and restarted after it, as when coming
        // back from another screen.
        controller.pause().stop();
        shadowOf(main).receiveResult(messages, MainActivity.LOGIN_STATUS_RESULT_LOGINOUT, new Intent());
        controller.restart().resume();
        waitFor(() -> "未登录".contentEquals(name.getText()));
        assertFalse(user().isLogin());
        assertEquals(0, currentTab(main));
        assertShown(main, 0);
        // In the visitor state the home header view is hidden, alongside the 未登录 name and the
        // cleared login.
        assertEquals(View.GONE, main.homeFragment.getView().findViewById(R.id.headview).getVisibility());
    }
}
