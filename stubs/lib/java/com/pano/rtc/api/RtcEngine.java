// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The call engine. Joining and leaving a channel are answered at once and confirmed through the
 * callback on the main thread; no server is reached and no media is captured or received, so the
 * media calls are simply accepted. No other party joins a channel here, so the callback's user,
 * video, message and countdown events are never raised by this stand-in.
 */
public class RtcEngine {
    /** The devices a call uses: camera and microphone. */
    private static final String[] DEVICE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RtcEngineCallback callback;
    private final RtcWhiteboard whiteboard = new RtcWhiteboard();
    private final RtcVideoDeviceManager videoDeviceManager = new RtcVideoDeviceManager();
    private String channelId;
    private boolean destroyed = false;

    private RtcEngine(RtcEngineConfig config) {
        callback = config.callback;
    }

    /**
     * The permissions a call needs (camera, microphone) that the app does not hold yet.
     */
    public static List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : DEVICE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static RtcEngine create(RtcEngineConfig config) {
        if (config == null || config.context == null || config.callback == null
                || config.appId == null || config.appId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig needs context, appId and callback");
        }
        return new RtcEngine(config);
    }

    /**
     * Ends the engine: it leaves its channel without a report, and events not yet delivered are
     * dropped.
     */
    public void destroy() {
        destroyed = true;
        channelId = null;
        whiteboard.setCallback(null);
    }

    /**
     * Answers OK and reports onChannelJoinConfirm(OK) next; InvalidArgs without a channel id,
     * InvalidState while already in a channel or after destroy.
     */
    public Constants.QResult joinChannel(String token, String channelId, long userId, RtcChannelConfig config) {
        if (destroyed || this.channelId != null) {
            return Constants.QResult.InvalidState;
        }
        if (channelId == null || channelId.isEmpty() || config == null) {
            return Constants.QResult.InvalidArgs;
        }
        this.channelId = channelId;
        post(() -> callback.onChannelJoinConfirm(Constants.QResult.OK));
        return Constants.QResult.OK;
    }

    /**
     * Leaves the channel and reports onChannelLeaveIndication(OK); InvalidState when not in one.
     */
    public Constants.QResult leaveChannel() {
        if (channelId == null) {
            return Constants.QResult.InvalidState;
        }
        channelId = null;
        post(() -> callback.onChannelLeaveIndication(Constants.QResult.OK));
        return Constants.QResult.OK;
    }

    public Constants.QResult setLoudspeakerStatus(boolean enable) {
        return Constants.QResult.OK;
    }

    public Constants.QResult startAudio() {
        return Constants.QResult.OK;
    }

    public Constants.QResult stopAudio() {
        return Constants.QResult.OK;
    }

    public Constants.QResult muteAudio() {
        return Constants.QResult.OK;
    }

    public Constants.QResult unmuteAudio() {
        return Constants.QResult.OK;
    }

    public Constants.QResult startPreview(Constants.VideoProfileType profile, boolean frontCamera) {
        return Constants.QResult.OK;
    }

    public Constants.QResult stopPreview() {
        return Constants.QResult.OK;
    }

    public Constants.QResult startVideo(Constants.VideoProfileType profile, boolean frontCamera) {
        return Constants.QResult.OK;
    }

    public Constants.QResult stopVideo() {
        return Constants.QResult.OK;
    }

    public Constants.QResult setLocalVideoRender(IVideoRender render) {
        return Constants.QResult.OK;
    }

    /** A null render detaches the user's video. */
    public Constants.QResult setRemoteVideoRender(long userId, IVideoRender render) {
        return Constants.QResult.OK;
    }

    public Constants.QResult subscribeVideo(long userId, Constants.VideoProfileType profile) {
        return Constants.QResult.OK;
    }

    public Constants.QResult unsubscribeVideo(long userId) {
        return Constants.QResult.OK;
    }

    /** No statistics are produced, as no media flows. */
    public void setMediaStatsObserver(RtcMediaStatsObserver observer) {
    }

    public RtcWhiteboard getWhiteboard() {
        return whiteboard;
    }

    public RtcVideoDeviceManager getVideoDeviceManager() {
        return videoDeviceManager;
    }

    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (!destroyed) {
                event.run();
            }
        });
    }
}
