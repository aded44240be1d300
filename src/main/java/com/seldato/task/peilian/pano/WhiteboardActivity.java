/*
 * Runs a one-to-one Pano RTC session with a shared whiteboard and a grid of review tags. initData
 * reads the session values from the Intent, registers the activity for engine events, starts a
 * local camera preview in the large view and asks to join the channel. Only when
 * onChannelJoinConfirm reports OK does it start sending video and audio and open the whiteboard
 * through setWhiteboard, while a remote user's video start takes over the large view via
 * subscribeUserVideo. The flag isWhiteboardAvailable, set when the whiteboard opens, gates every
 * whiteboard button and tag tap, and page counters arrive through onPageNumberChanged to steer
 * nextPage. onDestroy unregisters the handlers and leaves the channel.
 */
package com.seldato.task.peilian.pano;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldato.task.peilian.MyApplication;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.activity.BaseActivity;
import com.seldato.task.peilian.bean.BaseData;
import com.pano.rtc.api.Constants;
import com.pano.rtc.api.RtcChannelConfig;
import com.pano.rtc.api.RtcEngine;
import com.pano.rtc.api.RtcMediaStatsObserver;
import com.pano.rtc.api.RtcView;
import com.pano.rtc.api.RtcWbView;
import com.pano.rtc.api.RtcWhiteboard;
import com.pano.rtc.api.model.stats.RtcAudioRecvStats;
import com.pano.rtc.api.model.stats.RtcAudioSendStats;
import com.pano.rtc.api.model.stats.RtcSystemStats;
import com.pano.rtc.api.model.stats.RtcVideoBweStats;
import com.pano.rtc.api.model.stats.RtcVideoRecvStats;
import com.pano.rtc.api.model.stats.RtcVideoSendStats;

import java.util.ArrayList;
import java.util.List;

import video.pano.RendererCommon;

/**
 * 白板功能
 * 监听白板回调 (PanoWhiteboardHandler)，使用白板功能前需要：registerWhiteboardHandler
 * onPageNumberChanged(int, int)：当前页码变化；
 */

public class WhiteboardActivity extends BaseActivity implements PanoEventHandler, RtcMediaStatsObserver, PanoWhiteboardHandler {
    /**
     * Applied once in initData through setLoudspeakerStatus; later changes to this field have no
     * effect in this class.
     */
    protected boolean mLoudspeaker = true;
    /**
     * Chooses the camera for startPreview and startVideo and the mirroring in
     * updateLocalVideoRender; the btn_switch button flips it.
     */
    protected boolean mFrontCamera = true;
    /**
     * Mapped by ToVideoProfileType whenever the preview or video is started, so the default 3
     * becomes HD720P for both.
     */
    protected int mLocalProfile = 3; // 见 ToVideoProfileType
    /**
     * These four values are filled by configFromIntent and passed to joinChannel; mUserName also
     * goes into the channel config.
     */
    protected String mAppToken = "";
    protected String mChannelId = "";
    protected long mUserId = 0;
    protected String mUserName = "";

    private static final String TAG = "VideoCall";
    public static final String kMode1v1 = "mode1v1";

    /**
     * Extra names read by configFromIntent; whoever starts this activity has to put the token,
     * channel, user id and name under these keys.
     */
    public static final String kAppToken = "app_token";
    public static final String kChannelID = "channel_id";
    public static final String kUserID = "user_id";
    public static final String kUserName = "user_name";

    /**
     * Taken from the application in initData; mWhiteboard stays null until a confirmed join runs
     * setWhiteboard, and onDestroy nulls it again.
     */
    private RtcEngine mRtcEngine;
    private RtcWhiteboard mWhiteboard;
    private ConstraintLayout clDummy;

    /**
     * Holds the local preview at first; subscribeUserVideo rebinds it to a remote user's video.
     */
    @BindView(R.id.large_size_view)
    RtcView large_size_view;
    @BindView(R.id.small_size_view_righttop)
    RtcView small_size_view_righttop;
    @BindView(R.id.signal1)
    ImageView signal1;
    @BindView(R.id.signal2)
    ImageView signal2;

    @BindView(R.id.text_page)
    TextView text_page;
    @BindView(R.id.reclerview)
    RecyclerView reclerview;
    @BindView(R.id.time_label)
    TextView timeLabel;

    @BindView(R.id.pencil_img)
    ImageView pencil_img;
    @BindView(R.id.eraser_img)
    ImageView eraser_img;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read first so the token, channel and user values exist before joinChannel uses them.
        configFromIntent(getIntent());

        MyApplication app = (MyApplication) getApplication();
        // Registered before the join request so the join result can reach onChannelJoinConfirm on
        // this activity.
        app.registerEventHandler(this);
        app.initPanoEngine();
        mRtcEngine = app.getPanoEngine();
        mRtcEngine.setMediaStatsObserver(this);
        mRtcEngine.setLoudspeakerStatus(mLoudspeaker);
        // Taps on the tag grid check isWhiteboardAvailable at tap time, so tags tapped before the
        // whiteboard opens do nothing.
        setAdapter();

        // Both renderer callbacks are empty, so first-frame and resolution events are ignored.
        large_size_view.init(new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        // Binds the large view as the local renderer, then startPreview opens the camera chosen by
        // mFrontCamera at the profile mapped from mLocalProfile.
        updateLocalVideoRender();
        mRtcEngine.startPreview(ToVideoProfileType(mLocalProfile), mFrontCamera);

        // A refused request is only logged and shown as a toast inside joinChannel; the preview
        // keeps running.
        joinChannel();
    }

    protected void configFromIntent(Intent data) {
        // A missing user id falls back to 1; missing string extras come back as null and replace
        // the empty defaults.
        mUserId = data.getLongExtra(kUserID, 1);
        mChannelId = data.getStringExtra(kChannelID);
        mAppToken = data.getStringExtra(kAppToken);
        mUserName = data.getStringExtra(kUserName);

    }

    // 白板
    private boolean isWhiteboardAvailable = false;
    /**
     * mCurrentPageNo and wTotalPages are overwritten only by onPageNumberChanged. mMaxPages is
     * the fixed cap that nextPage enforces.
     */
    private int  mCurrentPageNo = 1;
    private int mMaxPages = 10; //自定义 最大页数10页
    private int wTotalPages = 1; //白板当前总页数
    /**
     * Runs only from onChannelJoinConfirm after a successful join. The whiteboard handler is
     * registered before open so page callbacks reach onPageNumberChanged, then the view is
     * attached and role, tool, line width, colours and font size are set before the first page is
     * added.
     */
    private void setWhiteboard() {
        //创建白板、监听回调
        MyApplication app = (MyApplication) getApplication();
        app.registerWhiteboardHandler(this);
        mWhiteboard=  app.getPanoEngine().getWhiteboard();

        //打开白板；
        clDummy = findViewById(R.id.cl_wb_dummy);

        RtcWbView wbView = this.findViewById(R.id.wbSurfaceView);
        // Asks for the whiteboard surface to be layered above the video surfaces so drawings stay
        // visible over the camera image.
        wbView.setZOrderMediaOverlay(true);
        mWhiteboard.open(wbView);
        // This flag gates the toolbar, page and tag clicks. It stays false until the whiteboard
        // has been opened.
        isWhiteboardAvailable = true;

        // 配置操作
        //设置白板角色
        mWhiteboard.setRoleType(Constants.WBRoleType.Admin);
        //画笔类型 对应 工具栏 画笔功能
        mWhiteboard.setToolType(Constants.WBToolType.Select);
        //设置画笔粗细
        mWhiteboard.setLineWidth(10);
        //设置画笔颜色
        mWhiteboard.setForegroundColor(0.5f, 0.15f, 0.33f, 1.0f);
        //设置背景色（画布的色）
        mWhiteboard.setBackgroundColor(0.75f, 0.75f, 0.75f, 1.0f);
        //设置文字大小
        mWhiteboard.setFontSize(36);

        // Role and tool are set again after the styling, so the tool left active is Path, which
        // matches the pencil icon marked as selected below.
        mWhiteboard.setRoleType(Constants.WBRoleType.Admin); //设置角色类型
        mWhiteboard.setToolType(Constants.WBToolType.Path);  //设置画笔类型
        //添加一页
        mWhiteboard.addPage(false);
        pencil_img.setImageDrawable(getDrawable(R.mipmap.huabi_selected));


    }


    /**
     * Returns whether the engine accepted the request; whether the join actually succeeded is
     * reported later through onChannelJoinConfirm. The config asks for one-to-one mode and
     * subscribes to all audio.
     */
    private boolean joinChannel() {
        RtcChannelConfig rtcChannelConfig = new RtcChannelConfig();
        rtcChannelConfig.userName = mUserName;
        rtcChannelConfig.mode_1v1 = true;
        rtcChannelConfig.serviceFlags = 3;
        // 音频默认订阅，音频默认全部订阅；
        rtcChannelConfig.subscribeAudioAll = true;
        Constants.QResult ret = mRtcEngine.joinChannel(mAppToken, mChannelId, mUserId, rtcChannelConfig);
        if (ret != Constants.QResult.OK) {
            Log.e("err", ret.toString());
            Toast.makeText(this, "joinChannel failed, result=" + ret, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void leaveChannel() {
        // Preview, video and audio are all stopped before the channel is left.
        mRtcEngine.stopPreview();
        mRtcEngine.stopVideo();
        mRtcEngine.stopAudio();
        mRtcEngine.leaveChannel();
    }

    @Override
    protected void onDestroy() {
        // The whiteboard handler is removed only when mWhiteboard is set, that is after a
        // confirmed join ran setWhiteboard; the event handler is always removed, and the channel
        // is left only if an engine was obtained.
        MyApplication app = (MyApplication) getApplication();

        if (mWhiteboard != null) {
            app.removeWhiteboardHandler(this);
            mWhiteboard = null;
        }

        app.removeEventHandler(this);
        if (mRtcEngine != null) {
            leaveChannel();
        }

        super.onDestroy();
    }

    private void updateLocalVideoRender() {
        // Mirroring follows mFrontCamera, so the front camera shows a mirror image and the rear
        // one does not; the view is bound as local renderer even when the null check skips
        // mirroring.
        if (large_size_view != null)
            large_size_view.setMirror(mFrontCamera);
        mRtcEngine.setLocalVideoRender(large_size_view);
    }

    private void stopLocalVideoRender() {
        // Only the preview is stopped; subscribeUserVideo then reuses the large view for remote
        // video.
        mRtcEngine.stopPreview();
    }

    /**
     * Values 0 to 4 map to increasing profiles; the default 3 is HD720P. Any other value also ends
     * up at HD720P.
     */
    Constants.VideoProfileType ToVideoProfileType(int profile) {
        // Example: 2 returns Standard and 4 returns HD1080P.
        switch (profile) {
            case 0:
                return Constants.VideoProfileType.Lowest;
            case 1:
                return Constants.VideoProfileType.Low;
            case 2:
                return Constants.VideoProfileType.Standard;
            case 3:
                return Constants.VideoProfileType.HD720P;
            case 4:
                return Constants.VideoProfileType.HD1080P;
            default:
                break;
        }
        return Constants.VideoProfileType.HD720P;
    }

    private boolean subscribeUserVideo(long userId, Constants.VideoProfileType profile) {
        // The preview is stopped and the large view handed to the remote user before subscribing,
        // so the large view shows the remote stream instead of the local one.
        stopLocalVideoRender();
        mRtcEngine.setRemoteVideoRender(userId, large_size_view);
        Constants.QResult ret = mRtcEngine.subscribeVideo(userId, profile);
        // A non-OK result is logged as a warning, shown as a toast and returned as false;
        // onUserVideoStart does not use that value.
        if (ret != Constants.QResult.OK) {
            String err = "subscribeUserVideo failed, userId=" + userId + ", result=" + ret;
            Log.w(TAG, err);
            Toast.makeText(this, err, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @OnClick({R.id.pencil, R.id.eraser, R.id.undo, R.id.btn_switch, R.id.snp, R.id.btn_page_prev, R.id.btn_page_next})
    void click(View view) {
        // Every branch except btn_switch checks isWhiteboardAvailable first, since mWhiteboard is
        // null until setWhiteboard runs after a confirmed join.
        switch (view.getId()) {
            case R.id.undo://撤销

                if (isWhiteboardAvailable)
                 mWhiteboard.undo();
                break;
            case R.id.btn_switch:
                // This stops the preview, turns to the other camera, rebinds the large view as the
                // local renderer and starts the preview again. The mirror follows mFrontCamera.
                mRtcEngine.stopPreview();
                mFrontCamera = !mFrontCamera;
                updateLocalVideoRender();
                mRtcEngine.startPreview(ToVideoProfileType(mLocalProfile), mFrontCamera);
                break;
            case R.id.pencil://画笔 画板模式
                if (isWhiteboardAvailable) {
                    // The Path tool goes with the pencil icon; the two image swaps keep exactly
                    // one of pencil and eraser showing its selected drawable.
                    mWhiteboard.setToolType(Constants.WBToolType.Path);

                    pencil_img.setImageDrawable(getDrawable(R.mipmap.huabi_selected));
                    eraser_img.setImageDrawable(getDrawable(R.mipmap.xiangpi));

                }
                break;
            case R.id.eraser: //橡皮擦


                if (isWhiteboardAvailable) {
                    // Delete is the eraser tool here, and the icons swap the other way round.
                    mWhiteboard.setToolType(Constants.WBToolType.Delete);
                    pencil_img.setImageDrawable(getDrawable(R.mipmap.huabi));
                    eraser_img.setImageDrawable(getDrawable(R.mipmap.xiangpi_selected));
                }
                break;
            case R.id.snp:// 截图
                // The snapshot is written under the app's external Pictures directory, and only
                // when the whiteboard is open and that path is non-empty.
                String root = getBaseContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                if (isWhiteboardAvailable && !root.isEmpty()) {
                    mWhiteboard.snapshot(Constants.WBSnapshotMode.All, root);
                }

                break;
            case R.id.btn_page_prev://上一页
                // Page buttons forward to prevPage and nextPage; the shown page number changes
                // only once onPageNumberChanged reports back.
                if (isWhiteboardAvailable)
                    prevPage();
                break;
            case R.id.btn_page_next://下一页
                if (isWhiteboardAvailable)
                    nextPage();
                break;
        }
    }


    /**
     * Example: page 2 of 3 shows "2/3,10" and picks the even-page background. Page 3 picks the
     * other one.
     */
    public void updatePageNumber(int currentPage, int totalPages) {
        //通过监听白板监听到的页码变化，设置界面上的页码
        this.mCurrentPageNo = currentPage;
        // Both counters are stored here so the next nextPage call compares against the latest
        // values.
        this.wTotalPages = totalPages;
        text_page.setText(this.mCurrentPageNo + "/" + this.wTotalPages + "," + mMaxPages);
        if ((this.mCurrentPageNo % 2) == 0) {
            mWhiteboard.setBackgroundImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1603107470026&di=6c89ef84bcc52b3990139f9c60adeae7&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fforum%2Fpic%2Fitem%2Fb295d21b3b58c187ac6e75ee.jpg");
        } else {
            mWhiteboard.setBackgroundImage("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2098084260,1449490018&fm=26&gp=0.jpg");
        }

    }

    // 下一页/添加页
    private void nextPage() {
        // Example with mMaxPages 10: on page 2 of 3 it moves to page 3; on page 3 of 3 it adds a
        // page; on page 10 of 10 nothing happens. The counters are not changed here but when
        // onPageNumberChanged reports back.
        if (mCurrentPageNo < wTotalPages) {
            mWhiteboard.nextPage();
        } else {
            //不够页码 需要添加
            if (wTotalPages < mMaxPages) {
                mWhiteboard.addPage(true);
            }
        }
    }

    // 上一页
    private void prevPage() {
        // No bound check is made here and the page counters are not consulted.
        mWhiteboard.prevPage();
    }


    /**
     * The stats observer set in initData lands in these empty methods, so all received statistics
     * are dropped.
     */
    @Override
    public void onVideoRecvStats(RtcVideoRecvStats stats) {

    }

    @Override
    public void onAudioRecvStats(RtcAudioRecvStats stats) {

    }

    @Override
    public void onScreenRecvStats(RtcVideoRecvStats stats) {

    }

    @Override
    public void onVideoSendStats(RtcVideoSendStats stats) {

    }

    @Override
    public void onAudioSendStats(RtcAudioSendStats stats) {

    }

    @Override
    public void onScreenSendStats(RtcVideoSendStats stats) {

    }

    @Override
    public void onVideoBweStats(RtcVideoBweStats stats) {

    }

    @Override
    public void onSystemStats(RtcSystemStats stats) {

    }

    /**
     * Of the event callbacks, only onUserVideoStart and onChannelJoinConfirm act; the others are
     * empty.
     */
    @Override
    public void onUserJoinIndication(long userId, String userName) {

    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {

    }

    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile) {
        Log.i(TAG, "onUserVideoStart, userId=" + userId + ", profile=" + maxProfile);
        // Subscribes at the highest profile the remote user offers, which also moves the large
        // view from the local preview to that user.
        subscribeUserVideo(userId, maxProfile);
    }

    /**
     * The large view is not rebound to the local preview when the remote camera stops.
     */
    @Override
    public void onUserVideoStop(long userId) {
// 远端用户摄像头断开
    }

    @Override
    public void onUserVideoMute(long userId) {

    }

    @Override
    public void onUserVideoUnmute(long userId) {

    }

    @Override
    public void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result) {

    }

    @Override
    public void onUserAudioStart(long userId) {

    }

    @Override
    public void onUserAudioStop(long userId) {

    }

    @Override
    public void onUserAudioMute(long userId) {

    }

    @Override
    public void onUserAudioUnmute(long userId) {

    }

    @Override
    public void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result) {

    }

    @Override
    public void onUserScreenStart(long userId) {

    }

    @Override
    public void onUserScreenStop(long userId) {

    }

    @Override
    public void onUserScreenMute(long userId) {

    }

    @Override
    public void onUserScreenUnmute(long userId) {

    }

    @Override
    public void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result) {

    }

    @Override
    public void onFirstVideoDataReceived(long userId) {

    }

    @Override
    public void onFirstAudioDataReceived(long userId) {

    }

    @Override
    public void onFirstScreenDataReceived(long userId) {

    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState) {

    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState) {

    }

    @Override
    public void onActiveSpeakerListUpdated(long[] userIds) {

    }

    @Override
    public void onContentUpdated() {

    }

    @Override
    public void onMessage(long userId, byte[] content) {

    }

    @Override
    public void onChannelCountDown(long remain) {

    }

    @Override
    public void onChannelFailover(Constants.FailoverState state) {

    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        // On OK, video is sent with the same profile and camera as the preview, audio starts,
        // signal1 gets the signal image and the whiteboard opens. On failure only a toast appears,
        // so isWhiteboardAvailable stays false and the whiteboard controls do nothing.
        if (result == Constants.QResult.OK) {
            Toast.makeText(this, "onChannelJoinConfirm success", Toast.LENGTH_LONG).show();
            mRtcEngine.startVideo(ToVideoProfileType(mLocalProfile), mFrontCamera);
            mRtcEngine.startAudio();


            signal1.setImageDrawable(getDrawable(R.mipmap.signal));
            setWhiteboard();

        } else {
            Toast.makeText(this, "加入频道失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult reason) {

    }

    /**
     * 回调函数
     * onRoleTypeChanged(WBRoleType)：用户角色改变；
     * onCreateDoc(QResult, String)：创建文档可以使用,并包含文档ID；
     * onSwitchDoc(QResult, String)：切换文档可以使用；
     * onDeleteDoc(QResult, String)：删除文档可以使用；
     * onSnapshotComplete(QResult, String)：快照完成；
     * onDocTranscodeStatus(QResult, String, int, int)：文档转码进度；
     * onAddBackgroundImages(QResult, String)：添加背景图；
     * onImageStateChanged(String, WBImageState)：图片加载状态；
     * onPageNumberChanged(int, int)：当前页码变化；
     */

    @Override
    public void onPageNumberChanged(int pageNumber, int pageCount) {
        // The only place where the page counters and text_page change.
        updatePageNumber(pageNumber, pageCount);
    }

    @Override
    public void onRoleTypeChanged(Constants.WBRoleType roleType) {

    }

    /**
     * Snapshot results from the snp button arrive here and are not used.
     */
    @Override
    public void onSnapshotComplete(Constants.QResult result, String path) {

    }

    @Override
    public void onAddBackgroundImages(Constants.QResult error, String url) {

    }

    // 点评标签列表适配器
    class SimpeAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder> {

        /**
         * Each tag is rendered with the list_text layout, and convert writes its title into the
         * title view.
         */
        public SimpeAdapter(List<BaseData> data) {
            super(R.layout.list_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseData item) {
            helper.setText(R.id.title, item.title);
        }
    }

    void setAdapter() {
        // Four columns and eight fixed tags give two rows of four.
        reclerview.setLayoutManager(new GridLayoutManager(this, 4));
        List<BaseData> baseDatas = new ArrayList<>();
        baseDatas.add(new BaseData("分段"));
        baseDatas.add(new BaseData("分手"));
        baseDatas.add(new BaseData("慢练"));
        baseDatas.add(new BaseData("唱谱"));

        baseDatas.add(new BaseData("音准问题"));
        baseDatas.add(new BaseData("节奏错误"));
        baseDatas.add(new BaseData("连贯性不足"));
        baseDatas.add(new BaseData("指法问题"));
        SimpeAdapter tagAdapter = new SimpeAdapter(baseDatas);
        reclerview.setAdapter(tagAdapter);

        // The listener reads the baseDatas list captured from this method, so position indexes the
        // same list the adapter shows.
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tool is switched to Text before the tag is sent. getBytes uses the platform
                // default charset, which on Android is UTF-8, so receivers must decode the same
                // way. Before the whiteboard is open there is nothing to write on.
                if (!isWhiteboardAvailable)
                    return;
                mWhiteboard.setToolType(Constants.WBToolType.Text);
                //文本类，对应工具栏 文本操作
                mWhiteboard.sendMessage(11, baseDatas.get(position).title.getBytes());
            }
        });

    }

    @Override
    public void onVideoSnapshotCompleted(boolean succ, long userId, String path) {

    }

    @Override
    public void onViewScaleChanged(float scale) {

    }

    @Override
    public void onWhiteboardStart() {

    }

    @Override
    public void onWhiteboardStop() {

    }

    /**
     * These availability callbacks are empty; isWhiteboardAvailable is set in setWhiteboard, not
     * from here.
     */
    @Override
    public void onWhiteboardAvailable() {

    }

    @Override
    public void onWhiteboardUnavailable() {

    }

    @Override
    public void onCreateDoc(Constants.QResult result, String docId) {

    }

    @Override
    public void onSwitchDoc(Constants.QResult result, String docId) {

    }

    @Override
    public void onDeleteDoc(Constants.QResult result, String docId) {

    }

    @Override
    public void onDocTranscodeStatus(Constants.QResult result, String docId, int status, int page) {

    }

    @Override
    public void onImageStateChanged(String url, Constants.WBImageState state) {

    }
    /**
     * This layout has to contain every id bound in WhiteboardActivity_ViewBinding, since those
     * lookups are required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_whiteboard;
    }

}
