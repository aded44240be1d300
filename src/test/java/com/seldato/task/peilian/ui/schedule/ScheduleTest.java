/*
 * Tests the schedule tab of MainActivity for the demo user: the lesson list under a two-week date
 * strip, filtering by a tapped day, reloads on pull, logout, login and a bad reply, booking
 * through the page script bridge, and cancelling behind a confirm dialog. serverLessons asks the
 * server itself and serves as the expected list, compared in order with what shown reads off the
 * fragment. openSchedule logs in, builds the activity and stores controller, which tests use to
 * leave and return to the screen.
 */
package com.seldato.task.peilian.ui.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.DateData;
import com.seldato.task.peilian.bean.LYLesson;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTestBase {
    /**
     * Kept so tests can pause, stop, restart and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    /** Opens the app logged in and taps the 课表 tab, as the user does. */
    private ScheduleSubListFragment openSchedule() throws Exception {
        loginDemo();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        ((ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        ScheduleSubListFragment list = ((ScheduleFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("scheduleFragment")).getFragmentSub(0);
        // Returns only once lock is false; the tests repeat this wait after each refresh, treating
        // lock as the loading flag.
        waitFor(() -> !list.lock);
        return list;
    }

    /** The ids of the user's upcoming lessons as the server lists them, all or of one day. */
    private List<String> serverLessons(String day) throws Exception {
        List<String> ids = new ArrayList<>();
        // ClassDate -1 asks for every date; the day filter is applied here on DateFormat, keeping
        // server order, and a null day keeps all.
        for (JsonElement e : post(NetWork.ReadLessonSchedule, "UserID", String.valueOf(user().getUid()),
                "OpToken", user().getToken(), "ClassDate", "-1").getAsJsonArray("Data")) {
            if (day == null || e.getAsJsonObject().get("DateFormat").getAsString().equals(day)) {
                ids.add(e.getAsJsonObject().get("LessonID").getAsString());
            }
        }
        return ids;
    }

    private static List<String> shown(ScheduleSubListFragment list) {
        List<String> ids = new ArrayList<>();
        list.allItemsShow.forEach(l -> ids.add(l.LessonID));
        return ids;
    }

    /** The object the page's script reaches as AppModel. */
    private static WebHtmlActivity bridge(WebHtmlActivity page) {
        // Reads the object registered on the web view under AppModel; the cast fails unless it is
        // a WebHtmlActivity.
        return (WebHtmlActivity) shadowOf(page.webView).getJavascriptInterface("AppModel");
    }

    @Test
    public void scheduleTabListsLessonsUnderTwoWeekStrip() throws Exception {
        ScheduleSubListFragment list = openSchedule();
        // The demo user starts with three upcoming lessons.
        assertEquals(3, list.allItemsShow.size());
        assertEquals(serverLessons(null), shown(list));
        assertEquals("当前有3节课，请提前做好准备哦", list.dateDesc.getText().toString());

        // with(MONDAY) moves to this ISO week's Monday, so on a Sunday it goes back six days; the
        // strip covers this week and next, 14 days.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertEquals(14, list.dateList.size());
        for (int i = 0; i < 14; i++) {
            DateData d = list.dateList.get(i);
            LocalDate day = monday.plusDays(i);
            // formatData is yyyyMMdd and title the unpadded day of month, so the 5th shows as 5.
            assertEquals(day.format(DateTimeFormatter.BASIC_ISO_DATE), d.formatData);
            assertEquals(String.valueOf(day.getDayOfMonth()), d.title);
            assertEquals(day.equals(LocalDate.now()), d.istoday);
            // A day is enabled exactly when the server has a lesson on it, and only then shows its
            // dot; INVISIBLE keeps the dot's space in the cell.
            boolean has = !serverLessons(d.formatData).isEmpty();
            assertEquals(has, d.enble);
            View cell = at(list.datelistView, i);
            assertEquals(has ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.dot).getVisibility());
            // Today's number is red.
            if (d.istoday) {
                assertEquals(Color.RED, ((TextView) cell.findViewById(R.id.title)).getCurrentTextColor());
            }
        }
        assertTrue(list.selectedDate.istoday);

        // qfb opens the qinfenbang address in WebViewActivity.
        controller.get().findViewById(R.id.qfb).performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(NetWork.qinfenbang, page.getStringExtra("url"));
    }

    @Test
    public void dateStripFiltersByTappedDayAndOpensSecondWeek() throws Exception {
        ScheduleSubListFragment list = openSchedule();
        int withLessons = -1, without = -1, today = -1;
        // Walking backwards leaves each index at the earliest day of its kind: today, a day with
        // lessons other than today, and a day without; the strip must hold all three kinds or an
        // index stays -1.
        for (int i = 13; i >= 0; i--) {
            DateData d = list.dateList.get(i);
            if (d.istoday) {
                today = i;
            } else if (d.enble) {
                withLessons = i;
            } else {
                without = i;
            }
        }
        String day = list.dateList.get(withLessons).formatData;
        List<String> onDay = serverLessons(day);
        // A day with lessons filters the list to that day and becomes the selected cell.
        at(list.datelistView, withLessons).performClick();
        assertEquals(onDay, shown(list));
        assertEquals("当天有" + onDay.size() + "节课，请提前做好准备哦", list.dateDesc.getText().toString());
        assertEquals(withLessons, list.scheduleDateAdapter.selectedPosition);

        // A day without lessons changes neither the selection nor the list.
        at(list.datelistView, without).performClick();
        assertEquals(withLessons, list.scheduleDateAdapter.selectedPosition);
        assertEquals(onDay, shown(list));

        // Today shows every upcoming lesson again, not only today's, with the 当前 message.
        at(list.datelistView, today).performClick();
        assertEquals(serverLessons(null), shown(list));
        assertEquals("当前有3节课，请提前做好准备哦", list.dateDesc.getText().toString());

        // reviewdateBtn toggles the strip between 70 and 140 px, one week or two rows; the idles
        // let the change finish before the height is read.
        list.reviewdateBtn.performClick();
        idle(1100);
        assertEquals(140, list.datelistView.getLayoutParams().height);
        list.reviewdateBtn.performClick();
        idle(600);
        assertEquals(70, list.datelistView.getLayoutParams().height);
    }

    @Test
    public void pullToRefreshAndLoginChangesReload() throws Exception {
        ScheduleSubListFragment list = openSchedule();
        // The first lesson is cancelled on the server behind the screen's back, so only the
        // refresh can take the list from 3 to 2.
        post(NetWork.CancelLessonAppt, "UserID", String.valueOf(user().getUid()), "OpToken", user().getToken(),
                "LessonID", list.allItemsShow.get(0).LessonID);
        list.refreshLayout.startRefresh();
        waitFor(() -> !list.lock);
        assertEquals(2, list.allItemsShow.size());
        assertEquals(serverLessons(null), shown(list));

        // Logging out while stopped: on return the fragment toasts 请先登录 and empties
        // allItemsHolder.
        controller.pause().stop();
        user().loginOut();
        controller.restart().resume();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.allItemsHolder.isEmpty());

        controller.pause().stop();
        // Logging in again while stopped reloads the two lessons on return.
        loginDemo();
        controller.restart().resume();
        waitFor(() -> list.allItemsHolder.size() == 2);
        assertEquals(serverLessons(null), shown(list));

        // a reply whose lesson has a null date leaves no lessons, says so, and later loads still work
        HttpServer http = (HttpServer) serverField(server, "http").get(server);
        // HttpServer sends each request to the context with the longest matching path, so this one
        // answers ReadLessonSchedule until it is removed.
        http.createContext("/" + NetWork.ReadLessonSchedule, exchange -> {
            // RetCode 0 with one lesson whose DateFormat is null.
            byte[] reply = "{\"RetCode\":0,\"RetMsg\":null,\"Data\":[{\"LessonID\":\"9\",\"DateFormat\":null}]}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        list.refreshLayout.startRefresh();
        waitFor(() -> !list.lock);
        // The reply counts as a failure: a toast, no lessons shown and sortDataing false; the
        // refresh below then loads the two lessons again.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(list.allItemsShow.isEmpty());
        assertFalse(list.sortDataing);
        // With the handler gone the normal reply returns.
        http.removeContext("/" + NetWork.ReadLessonSchedule);
        list.refreshLayout.startRefresh();
        waitFor(() -> list.allItemsShow.size() == 2);
    }

    @Test
    public void bookingPageBooksThroughTheBridgeAndScheduleRefreshes() throws Exception {
        ScheduleSubListFragment list = openSchedule();
        // The cfm button in row 0 starts the selectcourse page for result with request code 1.
        at(list.listview, 0).findViewById(R.id.cfm).performClick();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(LocalHtml.getUrl(LocalHtmlType.selectcourse), request.intent.getStringExtra("url"));

        WebHtmlActivity page = Robolectric.buildActivity(WebHtmlActivity.class, request.intent).setup().get();
        // The message a page script would send; the answer comes back as a
        // vm.handleDateString('{...}') call carrying the age groups and class times.
        bridge(page).postMessage("{\"path\":\"ReadLessonReqs\"}");
        waitFor(() -> shadowOf(page.webView).getLastEvaluatedJavascript() != null);
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("vm.handleDateString('{") && js.endsWith("}')"));
        assertTrue(js, js.contains("\"AgeGroupList\"") && js.contains("\"ClassTimeList\""));

        // Books class time 6 two days from today.
        String booking = "{\"path\":\"yueke\",\"AgeGroupID\":\"1\",\"LearnHowLongID\":\"2\",\"MusicInstID\":\"1\","
                + "\"ClassDate\":\"" + LocalDate.now().plusDays(2) + "\",\"ClassTimeID\":\"6\"}";
        bridge(page).postMessage(booking);
        // Success toasts, sets result code 2 and finishes the page.
        waitFor(page::isFinishing);
        assertEquals("约课成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(page).getResultCode());

        // Handing result 2 back to the main activity reloads the list, from 3 lessons to 4.
        shadowOf(controller.get()).receiveResult(request.intent, 2, null);
        waitFor(() -> !list.lock);
        assertEquals(4, list.allItemsShow.size());
        assertEquals(serverLessons(null), shown(list));

        // The same booking again is refused as a clash, and the page stays open.
        WebHtmlActivity again = Robolectric.buildActivity(WebHtmlActivity.class, request.intent).setup().get();
        bridge(again).postMessage(booking);
        waitFor(() -> "该时间段您已有课程".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void cancelAsksFirstThenRemovesTheLessonFromListAndStrip() throws Exception {
        ScheduleSubListFragment list = openSchedule();
        // The third lesson is alone on its day, so cancelling it must also clear that day from the
        // strip.
        LYLesson lesson = list.allItemsShow.get(2);
        assertEquals(1, serverLessons(lesson.DateFormat).size());

        // Row 3 of listview holds allItemsShow item 2: the list has one row before the lessons.
        at(list.listview, 3).findViewById(R.id.cancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消该课程吗？", shadowOf(ask).getMessage().toString());
        // The negative button leaves both server and list at three lessons.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        assertEquals(3, serverLessons(null).size());
        assertEquals(3, list.allItemsShow.size());

        at(list.listview, 3).findViewById(R.id.cancel).performClick();
        // Confirming removes the lesson on the server and in the list, and its day is no longer
        // enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.allItemsShow.size() == 2);
        assertFalse(serverLessons(null).contains(lesson.LessonID));
        assertEquals(serverLessons(null), shown(list));
        list.dateList.forEach(d -> assertFalse(d.formatData.equals(lesson.DateFormat) && d.enble));
    }
}
