/*
 * Runs a live lesson screen on the Pano RTC engine. initData places the main video view, restores
 * the saved lesson time, joins the channel and fetches both avatars. Engine callbacks drive the
 * rest: a confirmed join starts audio and the whiteboard, another user's arrival or departure
 * flips the lesson chronometer, and each remote video start gets a new floating view. Button
 * clicks toggle mic, camera and mirroring, and the local preview goes either to the large view or
 * to a floating student view, chosen by selfVideoCenter. Whiteboard messages open or close a
 * lesson video, and onDestroy tears everything down.
 */
package com.seldato.task.peilian.pano;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.seldato.task.peilian.MyApplication;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.RoundImageView;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.seldato.task.peilian.utils.OnMultiTouchListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pano.rtc.api.Constants;
import com.pano.rtc.api.IVideoRender;
import com.pano.rtc.api.RtcVideoDeviceManager;
import com.pano.rtc.api.RtcView;
import com.pano.rtc.api.model.RtcDeviceInfo;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import video.pano.RendererCommon;

public class ClassroomActivity extends BroadcastBaseActivity {
    @BindView(R.id.draw_view)
    RelativeLayout contentView;
    @BindView(R.id.testv)
    FrameLayout testv;
    @BindView(R.id.large_size_view)
    RtcView rtcView;
    @BindView(R.id.videoview)
    VideoView videoView;
    @BindView(R.id.teacherviewcontent)
    ConstraintLayout teacherviewcontent;
    @BindView(R.id.snp)
    Button snpBtn;
    @BindView(R.id.switch_camera)
    Button switchcamBtn;
    @BindView(R.id.closevideobtn)
    Button closevideoBtn;
    @BindView(R.id.navigation_leftbar)
    ImageButton closeBtn;
    @BindView(R.id.mic)
    Button micBtn;
    @BindView(R.id.camera)
    Button cameraBtn;
    @BindView(R.id.signal1)
    ImageView signal1;
    @BindView(R.id.signal2)
    ImageView signal2;
    @BindView(R.id.counttime)
    Chronometer counttimeView;
    @BindView(R.id.teacheravatar)
    RoundImageView teacheravatarView;
    @BindView(R.id.studentavatar)
    RoundImageView studentavatarView;


    protected String mTeacherName = "";

    /**
     * Read from the "lessonid" intent extra and sent as LessonID when the lesson details are
     * requested.
     */
    protected String mLessonID = "";

    /**
     * Passed through ToVideoProfileType when startUpdateVideo starts sending local video.
     */
    protected int mLocalProfile = 2;
    /**
     * Mirror state for the local preview. switchMirror flips it and broadcasts it, and
     * openLocalVideoRender and createStudView apply it to whichever view shows the preview.
     */
    Boolean videoSourceMirror = false;
    /**
     * Gates openLocalVideoRender, startUpdateVideo and switchMirror, so no local video starts
     * before the join is confirmed.
     */
    boolean isJoinedChannel =false;

    /**
     * True when the local preview uses the large rtcView, false when it uses the floating
     * stduView.
     */
    boolean selfVideoCenter = true;

    /**
     * Starts true, and onChannelJoinConfirm applies it so the microphone opens once the join
     * succeeds.
     */
    boolean canOpenMic = true;
    /**
     * Starts false, so the camera stays off until the camera button is pressed. focusVideo and
     * switchMirror do nothing while it is false.
     */
    boolean canOpenCamera = false;

    /**
     * Floating view for remote video. It is rebuilt on every remote video start and dropped when a
     * video stops.
     */
    DragRectView teacherView;

    /**
     * Floating view for the local preview. It exists only while the preview is off-centre and the
     * camera is on.
     */
    DragRectView stduView;

    MediaController mMediaController;

    int rtcX = 0;

    void setIsJoinedChannel(boolean isJoined){
        isJoinedChannel = isJoined;
        // Once joined, signal2 shows the signal icon and the method returns. Every other case
        // falls through to the no-signal icon.
        if (isJoinedChannel){
            if (signal2!=null){
                signal2.setImageDrawable(getDrawable(R.mipmap.signal));
                return;
            }
        }
        signal2.setImageDrawable(getDrawable(R.mipmap.nosignal));
    }

    @Override
    protected void configFromIntent(Intent intent) {
        super.configFromIntent(intent);

        mLessonID = intent.getStringExtra("lessonid");
        mTeacherName = intent.getStringExtra("kTeacherName");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);

        setViews();



        rtcView.init(new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        // SCALE_ASPECT_ADJUST here, while both floating views use SCALE_ASPECT_FILL.
        rtcView.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_ADJUST);
        rtcView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        // Installs the touch listener that turns taps on the main view into exposure focus points.
        setRtcViewClick();

        // Restores the elapsed lesson time saved for this channel, so the chronometer resumes
        // where it stopped.
        stopTime =  UserDefault.def(this).getRecordTime(mChannelId);
        joinChannel();
        getClasssInfo();
    }


    void setRtcViewClick(){

        rtcView.setOnTouchListener(new OnMultiTouchListener() {

            @Override
            public boolean onMultiTouch(View v, MotionEvent event) {

                // Touch coordinates are in the view's own space and go straight to the camera's
                // exposure point.
                focusVideo(event.getX(), event.getY());
                return true;
            }
        });
    }

    void getClasssInfo(){
        Map<String,String> map = new HashMap();
        map.put("LessonID" ,mLessonID);
        // Asks for the lesson details. A null result leaves the avatars unchanged.
        IonUtils.getJsonResult(this, NetWork.GetLiveLessonDetails,map, new JsonCallBack() {
            @Override
            public void onCompleted(String e, JsonObject result) {

                if (result!=null) {
                    // Both URLs come from the response's Data object, under
                    // TeacherHeadPortraitFile and UserHeadPortraitFile.
                    JsonObject obj = result.get("Data").getAsJsonObject();
                    String teacherAvatarUrl = obj.get("TeacherHeadPortraitFile").getAsString();//老师头像url
                    String studentAvatarUrl =obj.get("UserHeadPortraitFile").getAsString();//学生头像url

                    Glide.with(ClassroomActivity.this).load(teacherAvatarUrl).into(teacheravatarView);
                    Glide.with(ClassroomActivity.this).load(studentAvatarUrl).into(studentavatarView);



                }
            }
        });
    }
    void reJoinChannel(){
        // Capture and audio stop and the renderers are released before leaving, and joinChannel
        // then starts a fresh join.
        mRtcEngine.stopPreview();
        mRtcEngine.stopVideo();;
        mRtcEngine.stopAudio();
        releaseView();
        mRtcEngine.leaveChannel();
        joinChannel();
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        // Audio starts first, so the saved mic state can then mute or unmute it, and the
        // whiteboard is set up only after a successful join.
        if (result == Constants.QResult.OK) {
            mRtcEngine.startAudio();
            setCanOpenMic(canOpenMic);
            setIsJoinedChannel(true);
            setWhiteboard();
        }else{
            setIsJoinedChannel(false);
        }

    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        if (result == Constants.QResult.OK) {
            setIsJoinedChannel(false);
        }
    }
    @Override
    public void onUserJoinIndication(long userId, String userAccount) {
        // Only another participant counts here. Their arrival lights signal1 and flips the
        // chronometer, which starts it when it was stopped.
        if (userId != mUserId){
            signal1.setImageDrawable(getDrawable(R.mipmap.signal));
            toggleCount();
        }


    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        // Another participant leaving stops their video and any lesson video and flips the
        // chronometer again, so a join followed by a leave stops the clock and saves the time.
        // When the leave is for this user's own id, the channel is marked as left instead.
        if (userId != mUserId){

            signal1.setImageDrawable(getDrawable(R.mipmap.nosignal));
            mRtcEngine.unsubscribeVideo(userId);
            Constants.QResult rt = Constants.QResult.OK;
            closeVideo();
            handleInfo("老师离开教室");
            toggleCount();
        }else{
            setIsJoinedChannel(false);
        }
    }

    void resetEngine(){
        mRtcEngine.stopPreview();
        mRtcEngine.stopVideo();
        mRtcEngine.stopAudio();
        // The old engine is stopped and left before its handlers are removed.
        mRtcEngine.leaveChannel();

        // 释放后重新初始化引擎
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.removeWhiteboardHandler(this);
        // Both references are cleared so that nothing keeps using the released whiteboard or
        // engine.
        mWhiteboard = null;

        myApplication.removeEventHandler(this);
        mRtcEngine = null;
        // The event handler is registered again before the engine is reinitialised, and the new
        // engine is fetched afterwards. The saved loudspeaker state is then applied before
        // rejoining.
        myApplication.registerEventHandler(this);
        myApplication.initPanoEngine();
        mRtcEngine = myApplication.getPanoEngine();
        mRtcEngine.setLoudspeakerStatus(mLoudspeaker);

        joinChannel();
    }

    /**
     * A new teacher view replaces any earlier one on every video start; the caller's own id needs
     * no subscription and counts as success.
     */
    public boolean subscribeUserVideo(long userId, Constants.VideoProfileType profile) {
        if (userId != mUserId) {
            if (teacherView!=null){
                contentView.removeView(teacherView);
            }
            teacherView = null;
            createTeacherView();
            // The renderer is bound to the new view before subscribing, so the first remote frames
            // already have a target.
            mRtcEngine.setRemoteVideoRender(userId,teacherView.rtcView);

            Constants.QResult result = mRtcEngine.subscribeVideo(userId, profile);
            return result == Constants.QResult.OK;

        } else {
            return true;
        }
    }


    void setCanOpenMic(boolean open){
        canOpenMic = open;
        // Any exception from the engine or the button is swallowed. canOpenMic has already been
        // updated by then.
        try {

            if (open){
                mRtcEngine.unmuteAudio();
                micBtn.setBackgroundResource(R.mipmap.mic);
            }else{
                mRtcEngine.muteAudio();
                micBtn.setBackgroundResource(R.mipmap.mic_off);
            }

        }catch (Exception e){

        }
    }

    void playVideo(String url){
        // Only URLs containing "mp4" are played. Anything else, including null, shows an error
        // notice instead.
        if(url  != null && url.contains("mp4")){
            panoCoursePageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // Z-order flags put the video surface above the course page and the other surfaces.
            videoView.setZOrderMediaOverlay(true);
            videoView.setZOrderOnTop(true);
            // A new MediaController is made for each video, and playback restarts from the
            // beginning.
            mMediaController = new MediaController(this);
            videoView.setVideoPath(url);
            videoView.setMediaController(mMediaController);
            videoView.seekTo(0);
            videoView.requestFocus();
            videoView.start();
        }else{
            handleInfo("视频文件错误，请联系系统运营方");
        }
    }

    void closeVideo(){
        // The course page comes back, and playback stops only if it is still running.
        panoCoursePageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }

    }

    @OnClick({R.id.closevideobtn, R.id.switch_camera, R.id.snp, R.id.camera, R.id.mic, R.id.mirror,R.id.question})
    void click(View view) {

        switch (view.getId()) {
            case R.id.closevideobtn:
                closeVideo();
                break;
            case R.id.mirror:
                switchMirror();

                break;
            case R.id.question:
                Intent browseIntent = new Intent(this, WebViewActivity.class);
                browseIntent.putExtra("url", NetWork.CAOZUO);
                startActivity(browseIntent);
                break;
            case R.id.switch_camera:
                // Moves the local preview off-centre into the floating student view.
                selfVideoCenter = false;
                switchVideoPositon();
                break;
            case R.id.camera:
                // The new camera state is applied to whichever view selfVideoCenter selects.
                // Turning it off stops preview and capture and, off-centre, also removes the
                // floating view.
                canOpenCamera = !canOpenCamera;
                if (selfVideoCenter){
                    if (canOpenCamera){
                        testv.setVisibility(View.VISIBLE);
                        teacherviewcontent.setVisibility(View.VISIBLE);
                        // Fails while the channel is not yet joined, which shows the error notice
                        // and leaves the button icon unchanged.
                        boolean bRet = openLocalVideoRender(rtcView);
                        rtcView.setMirror(videoSourceMirror);
                        if (bRet) {
                            cameraBtn.setBackgroundResource(R.mipmap.shexiangtou_on);
                            this.startUpdateVideo();
                        }else{
                            handleError("未知错误！");
                        }
                    }else{
                        testv.setVisibility(View.GONE);
                        teacherviewcontent.setVisibility(View.GONE);
                        stopLocalVideoRender();
                        cameraBtn.setBackgroundResource(R.mipmap.shexiangtou_off);
                    }
                }else{
                    if (canOpenCamera){
                        // The floating view is created only when missing, so repeated presses
                        // reuse it.
                        if (stduView==null){
                            createStudView();
                        }
                        boolean bRet = openLocalVideoRender(stduView.rtcView);
                        if (bRet) {
                            cameraBtn.setBackgroundResource(R.mipmap.shexiangtou_on);
                            this.startUpdateVideo();
                        }else{
                            handleError("未知错误！");
                        }
                    }else{
                        stopLocalVideoRender();
                        if (stduView!=null ){
                            contentView.removeView(stduView);
                        }
                        stduView = null;
                        cameraBtn.setBackgroundResource(R.mipmap.shexiangtou_off);
                    }
                }


                break;
            case R.id.mic:
                setCanOpenMic(!canOpenMic);
                break;

            case R.id.snp:
                // Snapshots go to the app's external pictures folder, and the result arrives in
                // onSnapshotComplete.
                String path = getBaseContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                // The whiteboard exists only once the channel join is confirmed.
                if (mWhiteboard != null)
                    mWhiteboard.snapshot(Constants.WBSnapshotMode.All, path);
                break;
        }

    }


    void  switchVideoPositon(){
        // Centre mode removes the floating student view and shows the large view. Off-centre mode
        // hides the large view and creates the floating view if needed. Either way the preview
        // then restarts on the chosen view and video sending starts.
        if (selfVideoCenter){
            if (stduView!=null ){
                contentView.removeView(stduView);
            }
            stduView = null;

            testv.setVisibility(View.VISIBLE);
            teacherviewcontent.setVisibility(View.VISIBLE);
            boolean bRet = openLocalVideoRender(rtcView);
            if (bRet) {
                cameraBtn.setBackgroundResource(R.mipmap.shexiangtou_on);
                this.startUpdateVideo();
            }else{
                handleError("未知错误！");
            }
        }else{
            testv.setVisibility(View.GONE);
            teacherviewcontent.setVisibility(View.GONE);

            if (stduView==null){
                createStudView();
            }

            boolean bRet = openLocalVideoRender(stduView.rtcView);
            if (bRet) {
                cameraBtn.setBackgroundResource(R.mipmap.shexiangtou_on);
                this.startUpdateVideo();
            }else{
                handleError("未知错误！");
            }
        }

    }

    void stopLocalVideoRender(){
        // Stops both the preview and the video being sent, leaving audio running.
        mRtcEngine.stopPreview();
        mRtcEngine.stopVideo();
    }

    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType profile) {
        subscribeUserVideo(userId, profile);

    }

    @Override
    public void onUserVideoStop(long userId) {
        // Whichever user stops video, the single teacher view is removed. Then that user's stream
        // is unsubscribed and its renderer cleared.
        if (teacherView!=null){
            contentView.removeView(teacherView);
        }
        teacherView = null;
        mRtcEngine.unsubscribeVideo(userId);
        mRtcEngine.setRemoteVideoRender(userId,null);
    }



    private void setViews() {
        closeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onBackPressed();
            }
        });

        // Shifts the main view up by half the screen height, less 105 dp in pixels. On a 2000 px
        // screen with 105 dp = 315 px, cy = -1000 + 315 = -685.
        float cy = -(float) getResources().getDisplayMetrics().heightPixels / 2 + UIUtil.dip2px(this, 105);

        rtcView.setTranslationY(cy);
        setRtcViewTransX();
    }

    private void setRtcViewTransX(){
        // Mirroring moves the main view 40 dp to the right, and the unmirrored view sits 40 dp to
        // the left.
        if (videoSourceMirror){
            rtcView.setTranslationX(UIUtil.dip2px(this, 40));
        }else{
            rtcView.setTranslationX(-UIUtil.dip2px(this, 40));
        }
    }

    boolean openLocalVideoRender(RtcView rView) {
        if (rView == null) {
            return false;
        }
        if (!isJoinedChannel) return false;
        // Mirror is set and the view is bound as the local renderer before the 720p preview starts
        // on the camera chosen by mFrontCamera.
        rView.setMirror(videoSourceMirror);
        mRtcEngine.setLocalVideoRender(rView);

        Constants.QResult result = mRtcEngine.startPreview(Constants.VideoProfileType.HD720P, mFrontCamera);

        return result == Constants.QResult.OK;

    }

    private void createTeacherView() {
        teacherView = new DragRectView(this);
        // 250 by 400 pixels, added as the last child so it draws above the other content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(250, 400);
        teacherView.setLayoutParams(layoutParams);
        contentView.addView(teacherView, contentView.getChildCount());
        teacherView.rtcView.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL);
        teacherView.rtcView.init(new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        teacherView.rtcView.setZOrderOnTop(true);
        teacherView.setClickable(true);
        teacherView.setSelected(false);
        // The teacher view has no switch button. Its edit button toggles the selected state.
        teacherView.switchBtn.setVisibility(View.GONE);
        teacherView.editBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                teacherView.setSelected(!teacherView.isSelected());
            }
        });



    }

    private void createStudView() {
        stduView = new DragRectView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(250, 400);
        // The student view starts at the bottom-right corner of the content area and begins
        // selected.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stduView.setLayoutParams(layoutParams);
        contentView.addView(stduView, contentView.getChildCount());
        stduView.rtcView.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL);
        stduView.rtcView.init(new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        stduView.rtcView.setZOrderOnTop(true);
        stduView.setClickable(true);

        stduView.setSelected(true);
        stduView.rtcView.setMirror(videoSourceMirror);
        stduView.switchBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The switch button moves the preview back to the large centre view.
                selfVideoCenter = true;
                switchVideoPositon();
            }
        });
        stduView.editBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                stduView.setSelected(!stduView.isSelected());
            }
        });
    }


    void startUpdateVideo(){
        // Starts sending local video only after the join is confirmed.
        if (isJoinedChannel){
            mRtcEngine.startVideo(ToVideoProfileType(mLocalProfile), mFrontCamera);
        }
    }

    void focusVideo(float x,float y){


        if (mRtcEngine==null || !canOpenCamera) return;

        RtcDeviceInfo[] lCaptureDevices = mRtcEngine.getVideoDeviceManager().getCaptureDeviceList();

        // Needs at least two capture devices, because the device at index 1 is the one controlled.
        if(lCaptureDevices==null || lCaptureDevices.length <=1 ) return;

        RtcVideoDeviceManager.CameraController lCameraController = mRtcEngine.getVideoDeviceManager().getCameraController(lCaptureDevices[1].deviceId);
        // Shows a notice either way: that exposure is adjusting, or that focus is not supported.
        if (lCameraController.isCameraExposureSupported()) {
            lCameraController.setCameraExposurePointInPreview(x,y);
            handleInfo("正在自动调整曝光");
        }else{
            handleInfo(getString(R.string.notsupportfoucus));
        }

    }



    void switchMirror() {

        // Does nothing unless the channel is joined and the camera is on.
        if (!isJoinedChannel || !canOpenCamera) return;

        videoSourceMirror = !videoSourceMirror;

        // Only the view currently showing the preview is re-mirrored. The large view is also
        // shifted to its new side.
        if (selfVideoCenter){
            if (rtcView!=null) {
                rtcView.setMirror(videoSourceMirror);
                setRtcViewTransX();
            }
        }else{
            if (stduView!=null){
                stduView.rtcView.setMirror(videoSourceMirror);
            }
        }
        // The new state is sent as {"method":"setMirror","value":"1"} or "0" to the other
        // participant through the whiteboard.
        JsonObject josn = new JsonObject();
        josn.addProperty("method","setMirror");
        josn.addProperty("value",videoSourceMirror?"1":"0");

        mWhiteboard.broadcastMessage(josn.toString().getBytes());
    }

    private void releaseView(){
        // Both floating renderers, when present, and the main renderer are released.
        if (teacherView!=null){
            teacherView.rtcView.release();
        }

        if (stduView!=null){
            stduView.rtcView.release();
        }

        rtcView.release();
    }
    /**
     * Called from onDestroy before super; the final toggleCount stops the lesson clock and saves
     * the elapsed time when it was running.
     */
    private void leaveChannel(){
        mRtcEngine.stopPreview();
        // The order matches reJoinChannel: stop capture and audio, release renderers, then leave.
        mRtcEngine.stopVideo();;
        mRtcEngine.stopAudio();

        releaseView();

        mRtcEngine.leaveChannel();

        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.removeWhiteboardHandler(this);
        mWhiteboard = null;

        myApplication.removeEventHandler(this);

        toggleCount();
    }

    @Override
    protected void onDestroy() {
        leaveChannel();
        super.onDestroy();
    }

    @Override
    public void onMessage(long fromUid, byte[] message) {
        try {
            // Messages are UTF-8 JSON carrying a "method" field. Bad encoding, bad JSON or missing
            // fields are caught and ignored.
            String jsonstr = new String(message,"utf-8");
            JsonObject josn = new Gson().fromJson(jsonstr, JsonObject.class);
            String  method = josn.get("method").getAsString();
            switch (method){
                case "openVideo":
                    playVideo(josn.get("url").getAsString());
                    break;

                case "stopVideo":
                    closeVideo();
                    break;

                case "setStudMirror":
                    // "setStudMirror" with value "1" mirrors the teacher view, and any other value
                    // unmirrors it. Nothing happens when no teacher view exists.
                    boolean isMirror = josn.get("value").getAsString().equals("1");
                    if (teacherView!=null){
                        teacherView.rtcView.setMirror(isMirror);
                    }
            }



        }catch (Exception e){

        }
    }

    /**
     * filePath is the saved picture; the gallery entry is named with the current time in
     * milliseconds.
     */
    @Override
    public void onSnapshotComplete(Constants.QResult result, String filePath) {
        if (result == Constants.QResult.OK) {
            handleInfo("保存图片成功");
            // The file is registered with the gallery, and the scan broadcast still goes out if
            // that insert throws.
            String fileName = System.currentTimeMillis() + ".jpg";

            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), filePath, fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        } else {
            handleError("保存图片失败");
        }

    }

    /**
     * Elapsed lesson time in milliseconds, loaded in initData and updated each time the clock
     * stops.
     */
    int stopTime = 0;
    /**
     * Flipped by every call to toggleCount, so a start needs a matching stop.
     */
    boolean isCounting = false;
    void toggleCount() {

        // Starting sets the base to now minus the stored time. With stopTime 754000, the clock
        // resumes showing 12:34. Stopping parses the shown text back into milliseconds and saves
        // it for this channel.
        isCounting = !isCounting;
        if (isCounting) {

            counttimeView.setBase(SystemClock.elapsedRealtime()-stopTime);
            counttimeView.start();

        } else {
            String time = counttimeView.getText().toString();
            stopTime = convertStringToMilliseconds(time);

            UserDefault.def(this).saveTime(mChannelId,stopTime);
            counttimeView.stop();

        }
    }
    /**
     * Expects the chronometer text as "MM:SS", or "H:MM:SS" past an hour, and returns whole
     * milliseconds; for "12:34" this gives 12*60000 + 34*1000 = 754000.
     */
    int convertStringToMilliseconds(String timeString) {
        String[] parts = timeString.split(":");
        // Hours are read only when there are three fields. "1:02:03" gives 3600000 + 120000 + 3000
        // = 3723000.
        int hours = parts.length > 2 ? Integer.parseInt(parts[parts.length - 3]) : 0;
        int minutes = Integer.parseInt(parts[parts.length - 2]);
        int seconds = Integer.parseInt(parts[parts.length - 1]);

        return (hours * 60 * 60 * 1000) + (minutes * 60 * 1000) + (seconds * 1000);
    }


}
