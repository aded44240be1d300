/*
 * Robolectric tests for the home page of the main screen. They cover the sections a visitor and a
 * logged-in user see, the first-run guide overlay, banner and button navigation, the lesson card
 * with its classroom join, and the loading dialog. Tests shape the server's reply by editing its
 * JSON through serverField before calling start. start builds MainActivity and waits until the
 * home fragment has buttons. The fields main and home are replaced on each start. next() takes
 * main's started intents in order, and assertLogin also resets MainActivity's static lastClickTime
 * to 0 after each login screen.
 */
package com.seldato.task.peilian.ui.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.bean.TodayLesson;
import com.seldato.task.peilian.network.CustomProgressDialog;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.pano.ClassroomActivity;
import com.seldato.task.peilian.ui.login.LoginActivity;
import com.seldato.task.peilian.ui.schedule.YuepuListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Set by start and read by next(), so start must run before any intent is checked.
     */
    private MainActivity main;
    private HomeFragment home;

    /** Starts the main screen and waits until the home page has loaded. */
    private HomeFragment start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        waitFor(() -> home.iconBtnlist.size() > 0);
        return home;
    }

    /**
     * Takes the next intent main started. It returns null when none is left, which tests use to
     * show that a tap started nothing.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStarted(Class<?> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Besides checking for the login screen, this sets the static lastClickTime back to 0. Later
     * taps in the same test run after that reset.
     */
    private void assertLogin() throws Exception {
        assertStarted(LoginActivity.class, next());
        setStatic(MainActivity.class, "lastClickTime", 0L);
    }

    /**
     * The holder is null if the row is not laid out, so this is used only after start or a wait
     * has let the list fill.
     */
    private static void clickItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }

    /** Taps the page of the banner that is on screen. */
    private static void clickBanner(View banner) {
        // The banner's first child is its ViewPager. Pages sit side by side, so the page on screen
        // is the one whose left edge equals the pager's horizontal scroll. If no page lines up,
        // the test fails.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no page on screen");
    }

    /**
     * True only while the latest dialog is the custom progress dialog and is still showing. A
     * newer dialog of another type makes it false.
     */
    private static boolean loadingShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CustomProgressDialog && dialog.isShowing();
    }

    @Test
    public void visitorHomePageShowsEverySectionAndTheGuideOnce() throws Exception {
        start();
        assertFalse(loadingShown());
        // Child 1 of the banner has one child for each of the two banners in the reply.
        assertEquals(2, ((ViewGroup) home.convenientBanner.getChildAt(1)).getChildCount());
        assertEquals(4, ((GridLayoutManager) home.recyclerviewZhonglei2.getLayoutManager()).getSpanCount());
        assertEquals(6, home.recyclerviewZhonglei2.getAdapter().getItemCount());
        assertEquals("乐谱", ((TextView) home.recyclerviewZhonglei2.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, home.infolistView.getAdapter().getItemCount());
        assertEquals("2024-06-01", home.infolist.get(0).desc);
        assertEquals(3, home.needknowlistView.getAdapter().getItemCount());
        // The notice text is kept in the url field of each needKnow item.
        assertEquals("请提前十分钟进入教室，调试好设备。", home.needKnow.get(0).url);
        assertEquals(View.VISIBLE, home.convenientBanner2.getVisibility());
        assertEquals("未登录", home.username.getText().toString());
        assertEquals(View.GONE, home.yuekeHeadView.getVisibility());

        // The guide covers the screen the first time the ad banner has items; a tap removes it.
        ViewGroup content = main.findViewById(android.R.id.content);
        // The guide overlay is added to the content view as a second child over the page.
        assertEquals(2, content.getChildCount());
        FrameLayout overlay = (FrameLayout) content.getChildAt(1);
        assertTrue(((TextView) overlay.getChildAt(0)).getText().toString().startsWith("新用户可免费预约一次"));
        overlay.performClick();
        assertEquals(1, content.getChildCount());

        clickBanner(home.convenientBanner);
        Intent web = next();
        assertStarted(WebHtmlActivity.class, web);
        assertTrue(web.getStringExtra("url").startsWith("http://htmlpage.example/"));

        clickBanner(home.convenientBanner2);
        // For a visitor, the ad banner opens the login screen.
        assertLogin();

        // Logged out, the card buttons do nothing and the name opens login.
        home.yuekeHeadView.rightBar.performClick();
        home.yuekeHeadView.intoroomBtn.performClick();
        // idle lets any delayed start run before the check that nothing was started.
        idle(200);
        assertNull(next());
        home.username.performClick();
        assertLogin();

        // Pull to refresh loads the page again; the second load shows no guide.
        JsonArray news = ((JsonObject) serverField(server, "data").get(server)).getAsJsonArray("news");
        // A copy of the first news item makes four, so the refreshed list can be told apart from
        // the first load.
        news.add(news.get(0).deepCopy());
        home.refreshLayout.startRefresh();
        waitFor(() -> home.infolist.size() == 4);
        assertFalse(loadingShown());

        // A second start must not add the guide again, so the content view keeps a single child.
        start();
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void loggedInBannersSkipNonHttpLinksAndTheAdOpensTheTrialPage() throws Exception {
        loginDemo();
        JsonArray banners = ((JsonObject) serverField(server, "data").get(server)).getAsJsonArray("banners");
        // A link without an http scheme, which the click must ignore.
        banners.get(0).getAsJsonObject().addProperty("LinkUrl", "homeinfo.html");
        // Removing the second banner leaves only that link, so it is the page on screen.
        banners.remove(1);
        // The demo user has id 1001. Setting booked to false makes the ad banner open the trial
        // course page.
        Object demo = ((java.util.Map<?, ?>) serverField(server, "users").get(server)).get(1001L);
        serverField(demo, "booked").set(demo, false);
        start();
        clickBanner(home.convenientBanner);
        assertNull(next());

        assertEquals(View.VISIBLE, home.convenientBanner2.getVisibility());
        clickBanner(home.convenientBanner2);
        Intent trial = next();
        assertStarted(WebHtmlActivity.class, trial);
        assertEquals("http://htmlpage.example/selectcourse_tiyan.html", trial.getStringExtra("url"));
        assertEquals("体验课", trial.getStringExtra("title"));
    }

    @Test
    public void loadingDialogClosesWhenTheServerCannotBeReached() {
        // Port 1 on the loopback address refuses connections, so the home load fails.
        NetWork.host = "http://127.0.0.1:1/";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is up as soon as setup starts the load. The test then waits for the failure
        // to close it, with no buttons loaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        waitFor(() -> !loadingShown());
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        assertEquals(0, home.iconBtnlist.size());
    }

    @Test
    public void loggedInHeaderShowsTheRecentLessonAndJoinsTheClassroom() throws Exception {
        loginDemo();
        start();
        waitFor(() -> home.yuekeHeadView.getVisibility() == View.VISIBLE);
        assertEquals("演示学员", home.username.getText().toString());
        // The card joins the instrument and length with spaced bars, and the teacher line starts
        // with its label.
        assertEquals("钢琴   |   30分钟", home.yuekeHeadView.nameView.getText().toString());
        assertEquals("陪练老师:王老师", home.yuekeHeadView.descView.getText().toString());
        assertEquals(View.VISIBLE, home.yuekeHeadView.rightBar.getVisibility());
        assertEquals(View.GONE, home.convenientBanner2.getVisibility());

        // Missing permissions are asked for first.
        home.yuekeHeadView.rightBar.performClick();
        // Without camera and microphone permission, the tap only asks for them.
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The permission request is recorded as a started intent with this action, and nothing
        // else is started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNull(next());

        Application app = RuntimeEnvironment.getApplication();
        // Once both permissions are granted, the second tap goes on to the classroom.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        idle(1000);
        home.yuekeHeadView.rightBar.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = next();
        assertStarted(ClassroomActivity.class, room);
        // The room intent carries a non-empty token, the channel, the user's id and name, the
        // teacher and the lesson id as a string.
        assertFalse(room.getStringExtra("app_token").isEmpty());
        assertEquals("ch1", room.getStringExtra("channel_id"));
        assertEquals(1001L, room.getLongExtra("user_id", 0));
        assertEquals("学生1001", room.getStringExtra("user_name"));
        assertEquals("王老师", room.getStringExtra("kTeacherName"));
        assertEquals("1", room.getStringExtra("lessonid"));

        // A lesson without scores offers to enter the course instead.
        JsonObject session = loginDemo();
        // Deleting both scores of lesson 1 leaves it without any, so the card hides rightBar and
        // its button enters the course.
        post(NetWork.LessonMusicScoreBatchDelete, "UserID", "1001", "OpToken", session.get("OpToken").getAsString(),
                "LessonID", "1", "MusicScoreIDList", "101,102");
        start();
        waitFor(() -> home.yuekeHeadView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.yuekeHeadView.rightBar.getVisibility());
        assertEquals("进入课程", home.yuekeHeadView.intoroomBtn.getText().toString());
        home.yuekeHeadView.intoroomBtn.performClick();
        ShadowActivity.IntentForResult lesson = shadowOf(main).getNextStartedActivityForResult();
        assertStarted(PLFragmentsActivity.class, lesson.intent);
        // The course screen is started for a result with request code 11.
        assertEquals(11, lesson.requestCode);
        assertEquals("JiaoshiFragment", lesson.intent.getStringExtra("path"));
        assertEquals("1", lesson.intent.getSerializableExtra("lessonID"));
        // A start for result also appears among the plain started intents, so next() returns the
        // same intent.
        assertEquals(lesson.intent, next());

        // A refused room check only shows the server's message.
        post(NetWork.CancelLessonAppt, "UserID", "1001", "OpToken", session.get("OpToken").getAsString(), "LessonID", "1");
        // After the appointment is cancelled, the room check is refused with "课程不存在".
        // joinClassroom only shows that message as a toast and starts nothing.
        home.joinClassroom();
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
    }

    @Test
    public void lessonCardButtonFollowsTheFlags() {
        // made in code, as well as from the home layout
        YuekeHeadView head = new YuekeHeadView(RuntimeEnvironment.getApplication());
        // Scores are present but there is no requirement flag, so the card hides rightBar and its
        // button asks the user to fill in the course requirements.
        TodayLesson lesson = new TodayLesson();
        lesson.HaveLessonMusicScoreFlag = "1";
        lesson.HaveLessonReqFlag = "0";
        head.setLesson(lesson);
        assertEquals(View.GONE, head.rightBar.getVisibility());
        assertEquals(View.VISIBLE, head.intoroomBtn.getVisibility());
        assertEquals("填写课程要求", head.intoroomBtn.getText().toString());
    }

    @Test
    public void buttonsOpenTheirScreensAndAskForLoginWhereNeeded() throws Exception {
        ((JsonObject) serverField(server, "data").get(server)).getAsJsonArray("buttons").add(JsonParser.parseString(
                "{InteConfName:'其他', ImageFile:'btn_mall', LinkUrl:'', InteConfKeyVal:'Other'}"));
        // The added seventh button has the key Other, so row 6 shows the toast for a button with
        // no screen.
        start();
        RecyclerView grid = home.recyclerviewZhonglei2;
        // As a visitor, rows 0, 3 and 4 each open the login screen, and assertLogin resets the
        // click time between them.
        for (int i : new int[]{0, 3, 4}) {
            clickItem(grid, i);
            assertLogin();
        }
        clickItem(grid, 1);
        assertStarted(JiaZhangeActivity.class, next());
        clickItem(grid, 2);
        Intent world = next();
        assertStarted(PLFragmentsActivity.class, world);
        assertEquals("MusicWorldFragment", world.getStringExtra("path"));
        clickItem(grid, 5);
        Intent advisor = next();
        assertStarted(WebHtmlActivity.class, advisor);
        assertEquals("http://htmlpage.example/guwen.html", advisor.getStringExtra("url"));
        clickItem(grid, 6);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        loginDemo();
        clickItem(grid, 0);
        Intent scores = next();
        assertStarted(YuepuListActivity.class, scores);
        // The default passed is true, so false shows the extra was set to false for this screen.
        assertFalse(scores.getBooleanExtra(YuepuListActivity.showupload, true));
        clickItem(grid, 3);
        Intent mall = next();
        assertStarted(WebHtmlActivity.class, mall);
        assertEquals("http://htmlpage.example/adoumarket.html", mall.getStringExtra("url"));
        // The mall intent builds a real page so its navigation bar's right text can be checked.
        WebHtmlActivity mallPage = Robolectric.buildActivity(WebHtmlActivity.class, mall).setup().get();
        assertEquals("兑换记录", ((TextView) mallPage.findViewById(R.id.navigation_rightbar)).getText().toString());
        clickItem(grid, 4);
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        assertStarted(PLFragmentsActivity.class, share.intent);
        assertEquals("ShareViewFragment", share.intent.getStringExtra("path"));
    }

    @Test
    public void newsAndInfoLinksOpenTheirPages() throws Exception {
        start();
        clickItem(home.infolistView, 1);
        Intent news = next();
        assertStarted(WebViewActivity.class, news);
        assertEquals(server.url() + "AppnServ/Page/MktMana/NewsMana/NewsDetails?NewsID=2", news.getStringExtra("url"));

        // ids, titles and urls are parallel arrays: three know links and the more info link. Each
        // tap must open a WebViewActivity with the matching title and url. idle(600) runs before
        // each tap.
        int[] ids = {R.id.know1, R.id.know2, R.id.know3, R.id.moreinfo};
        String[] titles = {"了解星禾陪练", "上课流程", "课程介绍", "公司动态"};
        String[] urls = {server.url() + "AppnServ/Page/MktMana/Ljyyepl/Default.aspx", NetWork.LIUCHENG,
                server.url() + "AppnServ/Page/MktMana/Kcjs/Default.aspx", NetWork.HOMEMOREINFO};
        for (int i = 0; i < ids.length; i++) {
            idle(600);
            home.getView().findViewById(ids[i]).performClick();
            Intent page = next();
            assertStarted(WebViewActivity.class, page);
            assertEquals(titles[i], page.getStringExtra("title"));
            assertEquals(urls[i], page.getStringExtra("url"));
        }

        // For a visitor, the message button opens the login screen.
        home.messageBtn.performClick();
        assertLogin();
    }
}
