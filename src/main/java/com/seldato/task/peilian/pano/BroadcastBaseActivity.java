/*
 * Base activity that gets an RTC engine from the application, joins a channel and shows a
 * whiteboard view. initData reads the token, channel ID, user ID and user name from the launching
 * intent, then setupEngine registers this activity for engine events, initializes the engine and
 * keeps a reference to it. joinChannel needs that stored engine, and setWhiteboard needs the
 * engine initialized and a layout with wbSurfaceView. Every event and whiteboard callback is an
 * empty hook for subclasses to override, except the channel countdown, which only logs.
 */
package com.seldato.task.peilian.pano;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.seldato.task.peilian.MyApplication;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.activity.BaseActivity;
import com.pano.rtc.api.Constants;
import com.pano.rtc.api.RtcChannelConfig;
import com.pano.rtc.api.RtcEngine;
import com.pano.rtc.api.RtcWbView;
import com.pano.rtc.api.RtcWhiteboard;

public class BroadcastBaseActivity extends BaseActivity implements PanoEventHandler, PanoWhiteboardHandler {
    /**
     * Intent extra keys; of these, configFromIntent reads the first four.
     */
    public static final String kAppToken = "app_token";
    public static final String kChannelID = "channel_id";
    public static final String kUserID = "user_id";
    public static final String kUserName = "user_name";

    public static final String kMode1v1 = "mode1v1";
    public static final String kLesson = "lessonid"; // for course
    public static final String kTeacherName = "kTeacherName";


    /**
     * Filled by configFromIntent and later passed to joinChannel together with the channel ID and
     * user ID.
     */
    protected String mAppToken = "";  // token for connect RoomServer.
    protected String mChannelId = "";
    protected long mUserId = 0;
    protected String mUserName = "";

    /**
     * Applied to the engine in setupEngine, so it must be changed before initData runs to take
     * effect at startup.
     */
    protected boolean mLoudspeaker = true; //设置是否使用扬声器
    protected boolean mFrontCamera = true; //是否使用前置摄像头发流

    /**
     * Null until setupEngine runs; joinChannel dereferences it without a check.
     */
    RtcEngine mRtcEngine;
    RtcWhiteboard mWhiteboard;
    RtcWbView panoCoursePageView;

    // Fill the App Basic information from the launching intent.
    protected void configFromIntent(Intent intent) {
        // A missing user ID extra becomes 1, while a missing string extra leaves the matching
        // field null rather than its empty default.
        mUserId = intent.getLongExtra(kUserID, 1);
        mChannelId = intent.getStringExtra(kChannelID);
        mAppToken = intent.getStringExtra(kAppToken);
        mUserName = intent.getStringExtra(kUserName);
    }


    void setupEngine() {
        MyApplication application = ((MyApplication) getApplication());
        // The handler is registered before the engine is initialized, so this activity is already
        // in place for any event raised during initialization.
        application.registerEventHandler(this);
        application.initPanoEngine();

        mRtcEngine = application.getPanoEngine();
        // Only the loudspeaker flag is pushed to the engine here; mFrontCamera is not applied in
        // this method.
        mRtcEngine.setLoudspeakerStatus(mLoudspeaker);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The intent is read before the engine is set up, so the channel fields are ready by the
        // time joinChannel is called.
        configFromIntent(getIntent());
        setupEngine();
    }

    // 设置白板配置
    // SetWhiteboard config
    void setWhiteboard() {
        MyApplication application = ((MyApplication) getApplication());
        application.registerWhiteboardHandler(this);
        // The engine is fetched from the application again rather than through mRtcEngine, so this
        // still relies on initPanoEngine having run.
        mWhiteboard = application.getPanoEngine().getWhiteboard();

        panoCoursePageView = findViewById(R.id.wbSurfaceView);

        // 白板SurfaceView作为媒体叠加层显示
        panoCoursePageView.setZOrderMediaOverlay(true);
        mWhiteboard.open(panoCoursePageView);
        mWhiteboard.setRoleType(Constants.WBRoleType.Viewer);
        mWhiteboard.setToolType(Constants.WBToolType.Select);
        mWhiteboard.setLineWidth(10);
        // Each channel is a float from 0 to 1, so this is a dark purple at full opacity.
        mWhiteboard.setForegroundColor(0.5f, 0.15f, 0.33f, 1.0f); // to draw. RGBA.
        mWhiteboard.setBackgroundColor(0.75f, 0.75f, 0.75f, 1.0f); // bg color. RGBA.
        mWhiteboard.setFontSize(36); // text size
        mWhiteboard.setRoleType(Constants.WBRoleType.Viewer);
    }

    //通过用户ID，ChannelID和token进入频道
    //join channel by UserID, ChannelID and token.
    boolean joinChannel() {
        // The only inputs taken from this activity are the user name, token, channel ID and user
        // ID; the other settings are fixed here.
        RtcChannelConfig channelConfig = new RtcChannelConfig();
        channelConfig.userName = mUserName;
        channelConfig.mode_1v1 = false;
        channelConfig.serviceFlags = 3;
        channelConfig.subscribeAudioAll = true; // subscribe audio from all users.

        Constants.QResult result = mRtcEngine.joinChannel(mAppToken, mChannelId, mUserId, channelConfig);
        // Any result other than OK is logged, shown to the user as a long toast, and reported as
        // false so the caller can stop.
        if (result != Constants.QResult.OK) {
            Log.e("err", result.toString());
            Toast.makeText(this, "joinChannel failed, result=" + result, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Maps a resolution level from 0 to 4 onto profiles from lowest to 1080p; for example 2 gives
     * Standard, while an out-of-range value such as 7 or -1 takes the default branch and keeps
     * HD720P, the same as level 3.
     */
    Constants.VideoProfileType ToVideoProfileType(int resolutionLevel) {
        Constants.VideoProfileType profile = Constants.VideoProfileType.HD720P;

        switch (resolutionLevel) {
            case 0:
                profile = Constants.VideoProfileType.Lowest;
                break;
            case 1:
                profile = Constants.VideoProfileType.Low;
                break;
            case 2:
                profile = Constants.VideoProfileType.Standard;
                break;
            case 3:
                profile = Constants.VideoProfileType.HD720P;
                break;
            case 4:
                profile = Constants.VideoProfileType.HD1080P;
                break;
            default:
                break;

        }
        return profile;
    }

    /*
      事件回调
     */
    /* Pano EventHandler */
    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
    }

    // 成功进入频道的回调
    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
    }

    //indication of current channel failover state
    @Override
    public void onChannelFailover(Constants.FailoverState state) {
    }

    //call back when others joins current channel.
    @Override
    public void onUserJoinIndication(long userId, String userName) {
    }

    //call back when user leave current channel.
    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
    }

    /**
     * Receives the user IDs of the current active speakers; nothing is done with them here.
     */
    @Override
    public void onActiveSpeakerListUpdated(long[] uidList) {
    }


    // when receives message data from a user.
    @Override
    public void onMessage(long userId, byte[] data) {
    }

    // called when audio playout device changed or state changed.
    @Override
    public void onAudioDeviceStateChanged(String deviceid, Constants.AudioDeviceType deviceType,
                                          Constants.AudioDeviceState deviceState) {
    }

    @Override
    public void onUserAudioMute(long userId) {
    }

    @Override
    public void onUserAudioStop(long userId) {
    }

    @Override
    public void onUserAudioStart(long userId) {
    }

    @Override
    public void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result) {
    }

    @Override
    public void onUserAudioUnmute(long userId) {
    }

    // 频道倒计时回调，仅打印日志
    @Override
    public void onChannelCountDown(long second) {
        // The seconds value is turned into a string by concatenating it with an empty string
        // before logging.
        LogUtil.elong("onChannelCountDown->", "" + second);
    }

    /* Pano WhiteboardHandler */
    @Override
    public void onContentUpdated() {
    }

    @Override
    public void onRoleTypeChanged(Constants.WBRoleType type) {

    }

    @Override
    public void onWhiteboardStart() {
    }

    @Override
    public void onWhiteboardStop() {
    }

    @Override
    public void onWhiteboardAvailable() {
    }

    @Override
    public void onWhiteboardUnavailable() {
    }

    @Override
    public void onSnapshotComplete(Constants.QResult result, String fileName) {
    }

    /**
     * Gives the current page and the total page count of the whiteboard; nothing is done with them
     * here.
     */
    @Override
    public void onPageNumberChanged(int currentPage, int totalPages) {
    }

    @Override
    public void onViewScaleChanged(float scale) {
    }

    @Override
    public void onImageStateChanged(String url, Constants.WBImageState state) {
    }

    @Override
    public void onCreateDoc(Constants.QResult result, String fileId) {
    }

    @Override
    public void onSwitchDoc(Constants.QResult result, String fileId) {
    }

    @Override
    public void onDeleteDoc(Constants.QResult result, String fileId) {
    }

    /**
     * Reports a document's transcoding progress along with its total page count; ignored here.
     */
    @Override
    public void onDocTranscodeStatus(Constants.QResult result, String fileId, int progress, int totalPages) {
    }

    @Override
    public void onAddBackgroundImages(Constants.QResult result, String fileId) {
    }

    /**
     * The video start, stop, subscribe and mute callbacks that follow are empty, so subclasses
     * must override them to show or remove remote video.
     */
    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType profile) {

    }

    @Override
    public void onUserVideoStop(long userId) {

    }

    @Override
    public void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result) {
    }

    @Override
    public void onUserVideoMute(long userId) {

    }

    @Override
    public void onUserVideoUnmute(long userId) {

    }

    @Override
    public void onUserScreenStart(long userId) {

    }

    @Override
    public void onUserScreenStop(long userId) {

    }

    @Override
    public void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result) {

    }

    @Override
    public void onUserScreenMute(long userId) {

    }

    @Override
    public void onUserScreenUnmute(long userId) {

    }

    /**
     * Reports whether a video snapshot of the given user succeeded and the file path it was
     * written to; ignored here.
     */
    @Override
    public void onVideoSnapshotCompleted(boolean succ, long uid, String filePath) {

    }

    @Override
    public void onFirstVideoDataReceived(long userId) {

    }

    @Override
    public void onFirstScreenDataReceived(long userId) {

    }

    @Override
    public void onFirstAudioDataReceived(long userId) {

    }

    /**
     * Camera device changes are ignored here, so mFrontCamera is never updated by this callback.
     */
    @Override
    public void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType videoDeviceType, Constants.VideoDeviceState videoDeviceState) {

    }
}
