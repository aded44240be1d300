/*
 * Exercises the screens a logged-in demo account reaches from the 我的 tab and nearby pages under
 * Robolectric: points history with its month picker, messages, sharing, device testing, purchased
 * courses and logging out through settings. tapMe starts MainActivity once per test and keeps it
 * in controller and main, which fromMe, meTab and backTo reuse; tests that build main themselves
 * set the same fields. Pages are opened by replaying the intent main started into a real activity.
 * restoredPages recreates a PLFragmentsActivity so tests can check that pager pages rebuilt from
 * saved state keep their list settings.
 */
package com.seldato.task.peilian.ui.my;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.WheelView;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.ui.my.message.MessageList;
import com.seldato.task.peilian.ui.my.mydou.MydouList;
import com.seldato.task.peilian.ui.views.DeviceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeScreensTest extends AppTestBase {

    /**
     * Null until tapMe or a test starts the main screen; JUnit makes a fresh instance for each
     * test, so each test starts it anew.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the main screen logged in and taps a view on the 我的 tab; returns what it started. */
    private Intent fromMe(int id) {
        tapMe(id);
        return shadowOf(main).getNextStartedActivity();
    }

    private void tapMe(int id) {
        // Starts the main screen and switches to the 我的 tab on first use only; later calls tap
        // whatever that tab shows, so callers that left the tab must call meTab themselves.
        if (main == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            idle(300);
            meTab();
        }
        main.getSupportFragmentManager().findFragmentByTag("myFragment").getView().findViewById(id).performClick();
        idle(50);
    }

    private void meTab() {
        // The tab layout's first child holds one view per tab; index 4 is the fifth tab, the one
        // tapMe expects to show myFragment.
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        idle(100);
    }

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    private static List<Fragment> children(FragmentActivity activity, String tag) {
        // The child fragments of a tagged fragment, which here are the pages its pager has
        // created; pages not yet created are absent.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager().getFragments();
    }

    /** The pages, with their views, of the screen the system restored after recreating the activity. */
    private static List<Fragment> restoredPages(ActivityController<PLFragmentsActivity> controller) {
        // Recreation rebuilds the activity from saved state, so the pages found below are the ones
        // the fragment manager restored.
        controller.recreate();
        idle(100);
        List<Fragment> pages = new ArrayList<>();
        // The host fragment is taken to be the first in the activity's manager; pages without a
        // view are skipped, and the non-empty check keeps the callers' loops from passing with
        // nothing to check.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.getView() != null) pages.add(f);
        }
        assertFalse(pages.isEmpty());
        return pages;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(50);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> wheelItems(WheelView wheel) {
        List<String> items = new ArrayList<>();
        // The wheel's first child is the column of row TextViews; one blank row pads each end, so
        // the list starts and ends with an empty string.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            items.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return items;
    }

    /** Drags the wheel so that the item at position is in the middle and lets go. */
    private static void turn(WheelView wheel, int position) {
        // All rows share the first row's height. With the blank top row, scrolling position rows
        // down centres the item at that zero-based position: position 2 with 40-pixel rows scrolls
        // to 80. The ACTION_UP event ends the drag so the wheel settles on that row.
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, position * rowHeight);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(300);
    }

    @Test
    public void pointsShowTheMonthAndReloadBothTabsForTheChosenMonth() throws Exception {
        loginDemo();
        PLFragmentsActivity points = open(PLFragmentsActivity.class, fromMe(R.id.myido));
        View root = points.getSupportFragmentManager().findFragmentByTag("MydouFragment").getView();
        // The demo account holds 120 points, and the month label starts at the current month in
        // yyyy-MM form.
        assertEquals("120", text(root, R.id.mydou));
        YearMonth now = YearMonth.now();
        assertEquals(now.format(DateTimeFormatter.ofPattern("yyyy-MM")), text(root, R.id.time));
        // The first child page is the income list, which holds two items for the current month.
        MydouList income = (MydouList) children(points, "MydouFragment").get(0);
        waitFor(() -> income.allItems.size() == 2);

        root.findViewById(R.id.time).performClick();
        idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView years = dialog.findViewById(R.id.wheel_view_year);
        WheelView months = dialog.findViewById(R.id.wheel_view_month);
        // The year wheel offers each year from 2019 to the current one between its blank rows, and
        // the month wheel all twelve months as two digits.
        StringBuilder offered = new StringBuilder("[");
        for (int y = 2019; y <= now.getYear(); y++) offered.append(", ").append(y);
        assertEquals(offered + ", ]", wheelItems(years).toString());
        assertEquals("[, 01, 02, 03, 04, 05, 06, 07, 08, 09, 10, 11, 12, ]", wheelItems(months).toString());

        // The previous month may fall in the prior year, so both wheels are turned: month 12 sits
        // at position 11, and a year at its distance from 2019.
        YearMonth before = now.minusMonths(1);
        turn(years, before.getYear() - 2019);
        turn(months, before.getMonthValue() - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The lists send the month as yyyyMM, while the label shows yyyy-MM.
        String month = before.format(DateTimeFormatter.ofPattern("yyyyMM"));
        assertEquals(before.format(DateTimeFormatter.ofPattern("yyyy-MM")), text(root, R.id.time));
        List<Fragment> lists = children(points, "MydouFragment");
        for (Fragment f : lists) {
            MydouList list = (MydouList) f;
            // Each list must reload: the wait ends once the first item's url, dashes removed,
            // starts with the chosen month, and then the Month parameter sent is checked.
            waitFor(() -> !list.allItems.isEmpty() && list.allItems.get(0).url.replace("-", "").startsWith(month));
            assertEquals(month, list._params.get("Month"));
        }
        assertEquals(2, lists.size());

        // This view opens the rules page, with NetWork.jifen as its url and the explanation title.
        root.findViewById(R.id.qe).performClick();
        Intent rules = shadowOf(points).getNextStartedActivity();
        assertEquals("说明", rules.getStringExtra("title"));
        assertEquals(NetWork.jifen, rules.getStringExtra("url"));

        // restored tabs keep their kind and read the screen's month
        List<String> kinds = new ArrayList<>();
        // A separate activity built from the same intent starts at the current month; after
        // recreation its restored pages still load that month, in income then expense order.
        for (Fragment f : restoredPages(Robolectric.buildActivity(PLFragmentsActivity.class, points.getIntent()).setup())) {
            MydouList list = (MydouList) f;
            waitFor(() -> !list.allItems.isEmpty());
            assertEquals(now.format(DateTimeFormatter.ofPattern("yyyyMM")), list._params.get("Month"));
            kinds.add(list.getNetWork());
        }
        assertEquals(List.of(NetWork.ReadPointsIncome, NetWork.ReadPointsExpend), kinds);
    }

    @Test
    public void messagesListEachTypeAndShowABooking() throws Exception {
        loginDemo();
        // book gives the account a lesson so the course tab has a booking message; main is built
        // here rather than through tapMe because the message entry sits on the home fragment.
        book();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(300);
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.message).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("MessageView", intent.getStringExtra("path"));
        PLFragmentsActivity messages = open(PLFragmentsActivity.class, intent);
        ViewPager pager = messages.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("课程消息", pager.getAdapter().getPageTitle(0));
        // Moving to the last page makes the pager create it, so all three pages exist as child
        // fragments.
        pager.setCurrentItem(2);
        idle(100);
        List<Fragment> tabs = children(messages, "MessageView");
        assertEquals(3, tabs.size());
        // Expected item counts indexed by MessageType minus one: type 1 has 3 messages, types 2
        // and 3 have 2 each.
        int[] counts = {3, 2, 2};
        for (Fragment f : tabs) {
            MessageList list = (MessageList) f;
            int type = Integer.parseInt(list._params.get("MessageType"));
            waitFor(() -> list.allItems.size() == counts[type - 1]);
        }
        // The first course message is the booking confirmation.
        assertEquals("约课成功", ((MessageList) tabs.get(0)).allItems.get(0).Title);

        // restored tabs keep their message type
        for (Fragment f : restoredPages(Robolectric.buildActivity(PLFragmentsActivity.class, intent).setup())) {
            MessageList list = (MessageList) f;
            int type = Integer.parseInt(list._params.get("MessageType"));
            waitFor(() -> list.allItems.size() == counts[type - 1]);
        }
    }

    /** Books a lesson in the coming days, as the booking page does. */
    private void book() throws Exception {
        // Tries each of the next six days from tomorrow and each time slot 1 to 6, at most 36
        // requests, and stops at the first RetCode 0; any other code moves on to the next slot.
        for (int day = 1; day < 7; day++) {
            for (int slot = 1; slot <= 6; slot++) {
                String date = LocalDate.now().plusDays(day).toString();
                JsonObject r = post(NetWork.CreateLesson, "UserID", "1001", "OpToken", user().getToken(), "AgeGroupID", "1",
                        "LearnHowLongID", "1", "MusicInstID", "1", "ClassDate", date, "ClassTimeID", String.valueOf(slot));
                if (r.get("RetCode").getAsInt() == 0) {
                    return;
                }
            }
        }
        // Every request refused leaves no booking message for the test to find.
        throw new AssertionError("no free time to book");
    }

    @Test
    public void shareFillsTheBannerCyclesTextsAndSharesThePicture() throws Exception {
        loginDemo();
        PLFragmentsActivity share = open(PLFragmentsActivity.class, fromMe(R.id.toshare));
        View root = share.getSupportFragmentManager().findFragmentByTag("ShareViewFragment").getView();
        // The banner counter reads current/total; reaching 1/2 means both shares have loaded.
        waitFor(() -> text(root, R.id.num).equals("1/2"));
        assertEquals("推荐有礼", text(root, R.id.title));
        String first = text(root, R.id.wordcontent);
        assertTrue(first.startsWith("孩子在这里练琴"));
        // The banner's first child is its ViewPager; moving it without animation updates the
        // counter and title at once.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.convenientBanner)).getChildAt(0);
        banner.setCurrentItem(1, false);
        idle(100);
        assertEquals("2/2", text(root, R.id.num));
        assertEquals("免费体验课", text(root, R.id.title));

        // Two texts alternate: one tap shows the second, another returns to the first.
        click(root, R.id.changewords);
        assertTrue(text(root, R.id.wordcontent).startsWith("一对一在线陪练"));
        click(root, R.id.changewords);
        assertEquals(first, text(root, R.id.wordcontent));

        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // This share raises the cover; neednotcopy hides it and shares without touching the
        // clipboard, and the not-installed toast follows.
        click(root, R.id.pyq);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cover).getVisibility());
        click(root, R.id.neednotcopy);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.cover).getVisibility());
        assertFalse(clipboard.hasPrimaryClip());
        waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // This share, with copy, puts the current text on the clipboard before the same share
        // attempt.
        click(root, R.id.weixin);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cover).getVisibility());
        click(root, R.id.copy);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        click(root, R.id.rule);
        Intent rules = shadowOf(share).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(NetWork.TjyjRules, rules.getStringExtra("url"));
    }

    @Test
    public void shareWithNothingToShareDoesNothing() throws Exception {
        loginDemo();
        // Empties the server's invitation and share lists through its data field before the page
        // loads, so the banner and texts have nothing to show.
        JsonObject data = (JsonObject) serverField(server, "data").get(server);
        data.add("invitations", new JsonArray());
        data.add("shares", new JsonArray());
        PLFragmentsActivity share = open(PLFragmentsActivity.class, fromMe(R.id.toshare));
        View root = share.getSupportFragmentManager().findFragmentByTag("ShareViewFragment").getView();
        idle(500);
        // Each tap does nothing: the cover never shows, nothing is copied and no toast appears.
        click(root, R.id.weixin);
        click(root, R.id.copy);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.cover).getVisibility());
        assertFalse(((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        click(root, R.id.pyq);
        click(root, R.id.neednotcopy);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceTestFromTheMeTabAndTheLessonPage() throws Exception {
        loginDemo();
        // With the microphone denied, the tap asks for it; the test replays a denied result, after
        // which no device test dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tapMe(R.id.ceshi);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeviceTest);

        // Once granted, the same tap opens the device test dialog with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tapMe(R.id.ceshi);
        Dialog test = ShadowDialog.getLatestDialog();
        assertTrue(test instanceof DeviceTest);
        // Waits for the level measurement to finish, when the level text stops ending in the
        // in-progress suffix.
        waitFor(() -> !text(test.getWindow().getDecorView(), R.id.devicetest_level_text).endsWith("检测中"));
        // Passing closes the dialog and saves the passed flag on the user.
        test.findViewById(R.id.devicetest_pass).performClick();
        assertFalse(test.isShowing());
        assertTrue(user().getDevicetest());

        // The lesson page reads that flag: it shows the passed message, and its test button opens
        // a new dialog whose fail button clears the flag and swaps in the retry prompt.
        Intent intent = new Intent(main, PLFragmentsActivity.class);
        intent.putExtra("path", "JiaoshiFragment");
        intent.putExtra("lessonID", "1");
        PLFragmentsActivity lesson = open(PLFragmentsActivity.class, intent);
        View root = lesson.getSupportFragmentManager().findFragmentByTag("JiaoshiFragment").getView();
        assertEquals("设备已通过检测", text(root, R.id.testmsg));
        root.findViewById(R.id.test).performClick();
        idle(100);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != test && again instanceof DeviceTest);
        again.findViewById(R.id.devicetest_fail).performClick();
        idle(50);
        assertFalse(user().getDevicetest());
        assertEquals("设备检测未通过，为确保您的上课质量请再次检测~", text(root, R.id.testmsg));
    }

    @Test
    public void purchasedCoursesAreListed() throws Exception {
        loginDemo();
        // Opens the list directly: path names the fragment and title fills its navigation bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLFragmentsActivity.class);
        intent.putExtra("path", "PurchasedCourseList");
        intent.putExtra("title", "已购课程");
        PLFragmentsActivity courses = open(PLFragmentsActivity.class, intent);
        PurchasedCourseList list = (PurchasedCourseList) courses.getSupportFragmentManager().findFragmentByTag("PurchasedCourseList");
        assertEquals("已购课程", text(list.getView(), R.id.navigation_title));
        // The demo account has two purchased courses; the first row shows its name and total
        // lessons.
        waitFor(() -> list.listView.getChildCount() == 2);
        assertEquals("钢琴陪练30分钟课", text(list.listView.getChildAt(0), R.id.title1));
        assertEquals("总课时：20课时", text(list.listView.getChildAt(0), R.id.title2));
    }

    @Test
    public void settingsPageAndSettingViewLogOutThroughMainActivity() throws Exception {
        loginDemo();
        tapMe(R.id.toset);
        // Settings start for result with LOGIN_STATUS, so the answer goes to main's result
        // handler; main is stopped meanwhile, as it would be behind the page.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.LOGIN_STATUS, started.requestCode);
        controller.pause().stop();
        WebHtmlActivity settings = open(WebHtmlActivity.class, started.intent);
        // A web message whose path is loginOut finishes the page with the logout result code.
        settings.postMessage("{\"path\":\"loginOut\"}");
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.LOGIN_STATUS_RESULT_LOGINOUT, shadowOf(settings).getResultCode());
        backTo(started.intent, settings);

        // main still exists and sits on the home tab after backTo, so meTab switches back after
        // logging in again.
        loginDemo();
        meTab();
        Intent intent = new Intent(main, PLFragmentsActivity.class);
        intent.putExtra("path", "SettingView");
        // Starting through main records the request in its shadow, so receiveResult in backTo can
        // match this intent.
        main.startActivityForResult(intent, MainActivity.LOGIN_STATUS);
        controller.pause().stop();
        PLFragmentsActivity setting = open(PLFragmentsActivity.class, intent);
        // Its logout button finishes the page the same way.
        setting.findViewById(R.id.logout).performClick();
        idle(100);
        assertTrue(setting.isFinishing());
        backTo(intent, setting);
    }

    /** Hands the finished page's result to the main screen, which then comes back as a visitor's. */
    private void backTo(Intent intent, FragmentActivity page) {
        // receiveResult finds the request recorded for this intent and calls main's
        // onActivityResult with the page's code and data; restart and resume then bring main back.
        shadowOf(main).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        controller.restart().resume();
        idle(300);
        // Logout clears the session and the stored name and sends main to the first tab, with home
        // shown and the 我的 fragment hidden.
        assertFalse(user().isLogin());
        assertNull(user().getUserData().UserName);
        assertEquals(0, ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getCurrentTab());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        assertTrue(home.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myFragment").isHidden());
        assertEquals("未登录", text(home.getView(), R.id.username));
    }
}
