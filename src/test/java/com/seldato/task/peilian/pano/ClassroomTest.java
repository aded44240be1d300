/*
 * Exercises the live classroom (ClassroomActivity) and the whiteboard screen (WhiteboardActivity)
 * against the engine held by MyApplication. The application object also receives the engine's
 * callbacks, so tests raise teacher joins, video starts, messages and leaves by calling those
 * methods directly. enterRoom logs in, reads the first scheduled lesson from the test server, asks
 * to enter its room, and grants camera and microphone. roomIntent turns that reply into the launch
 * extras, and joined builds the classroom, waits until it reports the channel joined and makes its
 * window visible. Each test then clicks controls and checks drawables, views, toasts, saved times
 * and saved files.
 */
package com.seldato.task.peilian.pano;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.pano.rtc.api.Constants;
import com.pano.rtc.api.RtcChannelConfig;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MyApplication;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassroomTest extends AppTestBase {
    /**
     * User id the engine callbacks use for the teacher, apart from the student's own id 1001 used
     * below.
     */
    private static final long TEACHER = 7L;

    /**
     * Both fields are filled by enterRoom before each test, room being the Data object of the
     * enter-room reply.
     */
    private String lessonID;
    private JsonObject room;

    @Before
    public void enterRoom() throws Exception {
        loginDemo();
        String uid = String.valueOf(user().getUid());
        // Takes the first lesson of the schedule reply; an empty Data array fails the setup at
        // get(0).
        lessonID = post(NetWork.ReadLessonSchedule, "UserID", uid, "OpToken", user().getToken(), "ClassDate", "-1")
                .getAsJsonArray("Data").get(0).getAsJsonObject().get("LessonID").getAsString();
        room = post(NetWork.EnterLiveClsRoomCheck, "UserID", uid, "OpToken", user().getToken(), "LessonID", lessonID)
                .getAsJsonObject("Data");
        // Granting camera and microphone up front lets the classroom's permission checks pass
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /** The extras BaseActivity.join puts for the classroom; the whiteboard is started with the same. */
    private Intent roomIntent(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("app_token", room.get("LiveToken").getAsString());
        intent.putExtra("channel_id", room.get("ChannelID").getAsString());
        intent.putExtra("user_id", room.get("UserID").getAsLong());
        intent.putExtra("user_name", "学生1001");
        intent.putExtra("lessonid", lessonID);
        intent.putExtra("kTeacherName", room.get("TeacherName").getAsString());
        return intent;
    }

    /**
     * Gives the resource id a drawable was inflated from, so icons are compared by resource rather
     * than by pixels.
     */
    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * After the click, idle(20) from the base class gives work the click posted a chance to run
     * before the checks.
     */
    private static void click(View view) {
        view.performClick();
        idle(20);
    }

    /** The engine's callback, through which the engine raises its events. */
    private static MyApplication engineCallback() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private ActivityController<ClassroomActivity> joined() {
        ActivityController<ClassroomActivity> controller =
                Robolectric.buildActivity(ClassroomActivity.class, roomIntent(ClassroomActivity.class)).setup();
        // The join completes through engine callbacks, so the test waits for the flag instead of
        // reading it right after setup.
        waitFor(() -> controller.get().isJoinedChannel);
        // Robolectric leaves the window's visibility at GONE; the lesson clock ticks only while shown.
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return controller;
    }

    @Test
    public void classroomJoinsChannelOpensBoardAndLeavesOnBack() {
        ActivityController<ClassroomActivity> controller = joined();
        ClassroomActivity c = controller.get();
        // After joining, the student's signal and mic icons are on and a whiteboard object exists;
        // the avatars load later, so they are waited for.
        assertEquals(R.mipmap.signal, res(c.signal2.getDrawable()));
        assertNotNull(c.mWhiteboard);
        assertEquals(R.mipmap.mic, res(c.micBtn.getBackground()));
        waitFor(() -> c.teacheravatarView.getDrawable() != null && c.studentavatarView.getDrawable() != null);

        // The question button opens the CAOZUO help page.
        click(c.findViewById(R.id.question));
        Intent help = shadowOf(c).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(NetWork.CAOZUO, help.getStringExtra("url"));

        // closeBtn finishes the classroom. After destroy, a late leave indication leaves
        // isJoinedChannel as it was. A joinChannel for the same channel returning OK shows the
        // engine is free to join it again.
        c.closeBtn.performClick();
        assertTrue(c.isFinishing());
        controller.pause().stop().destroy();
        MyApplication app = engineCallback();
        app.onChannelLeaveIndication(Constants.QResult.OK);
        assertTrue(c.isJoinedChannel);
        assertEquals(Constants.QResult.OK, app.getPanoEngine().joinChannel("t", c.mChannelId, 1, new RtcChannelConfig()));
    }

    @Test
    public void micCameraSwitchAndMirrorControlTheLocalVideo() {
        ClassroomActivity c = joined().get();
        // Each mic click toggles canOpenMic and swaps between the mic_off and mic backgrounds.
        click(c.micBtn);
        assertFalse(c.canOpenMic);
        assertEquals(R.mipmap.mic_off, res(c.micBtn.getBackground()));
        click(c.micBtn);
        assertEquals(R.mipmap.mic, res(c.micBtn.getBackground()));

        // mirror toggles videoSourceMirror. With the local video centred (testv visible), rtcView
        // is shifted by -80 unmirrored and by 80 mirrored.
        click(c.findViewById(R.id.mirror));
        assertFalse(c.videoSourceMirror);
        click(c.cameraBtn);
        assertEquals(View.VISIBLE, c.testv.getVisibility());
        assertEquals(R.mipmap.shexiangtou_on, res(c.cameraBtn.getBackground()));
        assertEquals(-80f, c.rtcView.getTranslationX(), 0.1f);
        click(c.findViewById(R.id.mirror));
        assertTrue(c.videoSourceMirror);
        assertEquals(80f, c.rtcView.getTranslationX(), 0.1f);

        // switchcamBtn moves the local video out of the centre into a draggable stduView inside
        // contentView, hiding testv.
        click(c.switchcamBtn);
        assertFalse(c.selfVideoCenter);
        assertEquals(View.GONE, c.testv.getVisibility());
        DragRectView self = c.stduView;
        assertEquals(c.contentView, self.getParent());
        // Turning the camera off detaches stduView and nulls the field. Turning it on adds a new
        // one, whose own switch button brings the video back to the centre and removes it again.
        click(c.cameraBtn);
        assertNull(c.stduView);
        assertNull(self.getParent());
        assertEquals(R.mipmap.shexiangtou_off, res(c.cameraBtn.getBackground()));
        click(c.cameraBtn);
        assertEquals(c.contentView, c.stduView.getParent());
        c.stduView.switchBtn.performClick();
        assertTrue(c.selfVideoCenter);
        assertNull(c.stduView);
        assertEquals(View.VISIBLE, c.testv.getVisibility());

        // Once the engine reports that the student (1001) left, turning the camera on fails with
        // an error toast and the icon stays off.
        click(c.cameraBtn);
        assertEquals(View.GONE, c.testv.getVisibility());
        engineCallback().onUserLeaveIndication(1001L, null);
        click(c.cameraBtn);
        assertEquals("未知错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.shexiangtou_off, res(c.cameraBtn.getBackground()));
    }

    @Test
    public void teacherJoiningRunsTheLessonClockAndTheirVideoAndMessagesAct() {
        ActivityController<ClassroomActivity> controller = joined();
        ClassroomActivity c = controller.get();
        // signal1 is the teacher's indicator: it shows nosignal until the teacher joins.
        assertEquals(R.mipmap.nosignal, res(c.signal1.getDrawable()));
        engineCallback().onUserJoinIndication(TEACHER, "王老师");
        assertEquals(R.mipmap.signal, res(c.signal1.getDrawable()));
        // The teacher's join starts the lesson clock; 5200 ms of looper time shows 00:05, counting
        // whole seconds only.
        assertTrue(c.isCounting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals("00:05", c.counttimeView.getText().toString());

        engineCallback().onUserVideoStart(TEACHER, Constants.VideoProfileType.HD720P);
        DragRectView first = c.teacherView;
        // a second start without a stop replaces the teacher's view
        engineCallback().onUserVideoStart(TEACHER, Constants.VideoProfileType.HD720P);
        DragRectView teacher = c.teacherView;
        assertNull(first.getParent());
        // The new view is in contentView, and the first one has been detached.
        assertEquals(c.contentView, teacher.getParent());

        // openVideo with an mp4 url shows videoView and hides the course page. stopVideo turns
        // this back, leaving videoView INVISIBLE rather than GONE. An avi url gets an error toast
        // instead.
        engineCallback().onMessage(TEACHER, "{\"method\":\"openVideo\",\"url\":\"http://x/a.mp4\"}".getBytes());
        assertEquals(View.VISIBLE, c.videoView.getVisibility());
        assertEquals(View.GONE, c.panoCoursePageView.getVisibility());
        engineCallback().onMessage(TEACHER, "{\"method\":\"stopVideo\"}".getBytes());
        assertEquals(View.INVISIBLE, c.videoView.getVisibility());
        assertEquals(View.VISIBLE, c.panoCoursePageView.getVisibility());
        engineCallback().onMessage(TEACHER, "{\"method\":\"openVideo\",\"url\":\"http://x/a.avi\"}".getBytes());
        assertEquals("视频文件错误，请联系系统运营方", ShadowToast.getTextOfLatestToast());
        // No assertion follows; the test only requires that handling setStudMirror throws nothing.
        engineCallback().onMessage(TEACHER, "{\"method\":\"setStudMirror\",\"value\":\"1\"}".getBytes());

        // A video stop detaches the teacher's view and clears the field.
        engineCallback().onUserVideoStop(TEACHER);
        assertNull(c.teacherView);
        assertNull(teacher.getParent());

        // The teacher's leave stops the clock and saves the time under the channel id in whole
        // seconds, so 5200 ms of running is stored as 5000.
        engineCallback().onUserLeaveIndication(TEACHER, null);
        assertEquals(R.mipmap.nosignal, res(c.signal1.getDrawable()));
        assertEquals("老师离开教室", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isCounting);
        assertEquals(5000, user().getRecordTime(c.mChannelId));

        // The student's own leave clears isJoinedChannel and turns signal2 off.
        engineCallback().onUserLeaveIndication(1001L, null);
        assertFalse(c.isJoinedChannel);
        assertEquals(R.mipmap.nosignal, res(c.signal2.getDrawable()));
        controller.pause().stop().destroy();

        // A second session of the same channel resumes from the saved 5000 ms, so the clock reads
        // 00:05 right after the teacher joins.
        ActivityController<ClassroomActivity> second = joined();
        ClassroomActivity again = second.get();
        engineCallback().onUserJoinIndication(TEACHER, "王老师");
        idle(100);
        assertEquals("00:05", again.counttimeView.getText().toString());
        second.pause().stop().destroy();

        // a lesson time near an hour goes on past it as H:MM:SS, and the saved time keeps the hour
        user().saveTime(again.mChannelId, 3598000);
        // Starting from 3598000 ms (59:58), 3500 ms more makes 3601 whole seconds, shown as
        // 1:00:01 and saved as 3601000.
        ClassroomActivity later = joined().get();
        engineCallback().onUserJoinIndication(TEACHER, "王老师");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("1:00:01", later.counttimeView.getText().toString());
        engineCallback().onUserLeaveIndication(TEACHER, null);
        assertEquals(3601000, user().getRecordTime(later.mChannelId));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotSavesTheWhiteboardPicture() {
        ClassroomActivity c = joined().get();
        // The saved picture lands in the app's external Pictures directory and is announced by a
        // media-scan broadcast. The test runs in NATIVE graphics mode and checks that the written
        // file is not empty.
        click(c.snpBtn);
        waitFor(() -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.length() > 0);
        assertEquals(c.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
    }

    @Test
    public void whiteboardOpensAsAdminWithPencilAndPagesUpToTen() {
        WhiteboardActivity w = Robolectric.buildActivity(WhiteboardActivity.class, roomIntent(WhiteboardActivity.class))
                .setup().get();
        // The join is confirmed by a toast. After it, signal1 is on and the pencil is the selected
        // tool.
        waitFor(() -> "onChannelJoinConfirm success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.signal, res(w.signal1.getDrawable()));
        assertEquals(R.mipmap.huabi_selected, res(w.pencil_img.getDrawable()));
        // Ten next clicks from 1/2,10 stop at 10/10,10, and one prev gives 9/10,10.
        assertEquals("1/2,10", w.text_page.getText().toString());

        // Pencil and eraser exclude each other: selecting one swaps both icons.
        click(w.findViewById(R.id.eraser));
        assertEquals(R.mipmap.huabi, res(w.pencil_img.getDrawable()));
        assertEquals(R.mipmap.xiangpi_selected, res(w.eraser_img.getDrawable()));
        click(w.findViewById(R.id.pencil));
        assertEquals(R.mipmap.huabi_selected, res(w.pencil_img.getDrawable()));
        assertEquals(R.mipmap.xiangpi, res(w.eraser_img.getDrawable()));
        // Undo has no visible check; the click only has to complete.
        click(w.findViewById(R.id.undo));

        for (int i = 0; i < 10; i++) {
            click(w.findViewById(R.id.btn_page_next));
        }
        assertEquals("10/10,10", w.text_page.getText().toString());
        click(w.findViewById(R.id.btn_page_prev));
        assertEquals("9/10,10", w.text_page.getText().toString());

        // After clicking the first list item, the adapter reports 8 items.
        click(at(w.reclerview, 0));
        assertEquals(8, w.reclerview.getAdapter().getItemCount());

        // btn_switch turns mFrontCamera off, and snp writes exactly one file into the external
        // Pictures directory.
        click(w.findViewById(R.id.btn_switch));
        assertFalse(w.mFrontCamera);
        click(w.findViewById(R.id.snp));
        assertEquals(1, w.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
    }

    @Test
    public void boardAndSnapshotWaitForTheJoin() {
        // without a channel the join is refused, so no whiteboard opens
        WhiteboardActivity w = Robolectric.buildActivity(WhiteboardActivity.class,
                roomIntent(WhiteboardActivity.class).putExtra("channel_id", "")).setup().get();
        // An empty channel id makes joinChannel return InvalidArgs, which is reported by a toast.
        assertEquals("joinChannel failed, result=InvalidArgs", ShadowToast.getTextOfLatestToast());
        // Page, snapshot and list clicks before any join must complete without a whiteboard.
        for (int id : new int[]{R.id.btn_page_prev, R.id.btn_page_next, R.id.snp}) {
            click(w.findViewById(id));
        }
        click(at(w.reclerview, 0));
        ClassroomActivity c = Robolectric.buildActivity(ClassroomActivity.class,
                roomIntent(ClassroomActivity.class).putExtra("channel_id", "")).setup().get();
        // The classroom with an empty channel saves no snapshot, so its Pictures directory stays
        // empty.
        click(c.snpBtn);
        assertEquals(0, c.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
    }
}
