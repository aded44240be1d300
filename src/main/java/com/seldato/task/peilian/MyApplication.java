package com.seldato.task.peilian;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.seldato.task.peilian.pano.PanoEventHandler;
import com.seldato.task.peilian.pano.PanoWhiteboardHandler;
import com.pano.rtc.api.Constants;
import com.pano.rtc.api.RtcEngine;
import com.pano.rtc.api.RtcEngineCallback;
import com.pano.rtc.api.RtcEngineConfig;
import com.pano.rtc.api.RtcWhiteboardCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the Pano engine for the pano screens and hands the engine's and the whiteboard's
 * callbacks to every registered handler on the main thread.
 */
public class MyApplication extends Application implements RtcEngineCallback, RtcWhiteboardCallback {
    /**
     * Placeholder Pano app id that must be replaced with the real one.
     */
    public final static String PANO_appId = "YOUR_PANO_APP_ID";

    private RtcEngine mRtcEngine;
    // Handlers may register or remove themselves from inside a callback, so the lists are
    // copied on write rather than locked.
    private final List<PanoEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();
    private final List<PanoWhiteboardHandler> mWhiteboardHandlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the engine. An engine made before is destroyed first, so a screen that resets
     * gets a fresh one and no late event of the old engine reaches the handlers.
     */
    public void initPanoEngine() {
        if (mRtcEngine != null) {
            mRtcEngine.destroy();
        }
        RtcEngineConfig config = new RtcEngineConfig();
        config.context = this;
        config.appId = PANO_appId;
        config.callback = this;
        mRtcEngine = RtcEngine.create(config);
        mRtcEngine.getWhiteboard().setCallback(this);
    }

    public RtcEngine getPanoEngine() {
        return mRtcEngine;
    }

    public void registerEventHandler(PanoEventHandler handler) {
        if (handler != null && !mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    public void removeEventHandler(PanoEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    public void registerWhiteboardHandler(PanoWhiteboardHandler handler) {
        if (handler != null && !mWhiteboardHandlers.contains(handler)) {
            mWhiteboardHandlers.add(handler);
        }
    }

    public void removeWhiteboardHandler(PanoWhiteboardHandler handler) {
        mWhiteboardHandlers.remove(handler);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** One engine event, to be handed to a handler (minSdk 21 has no java.util.function). */
    private interface EventCall {
        void on(PanoEventHandler handler);
    }

    private void toEventHandlers(EventCall event) {
        runOnMain(() -> {
            for (PanoEventHandler handler : mEventHandlers) {
                event.on(handler);
            }
        });
    }

    /* engine callbacks */
    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        toEventHandlers(handler -> handler.onChannelJoinConfirm(result));
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        toEventHandlers(handler -> handler.onChannelLeaveIndication(result));
    }

    @Override
    public void onChannelCountDown(long remain) {
        toEventHandlers(handler -> handler.onChannelCountDown(remain));
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        toEventHandlers(handler -> handler.onUserJoinIndication(userId, userName));
    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        toEventHandlers(handler -> handler.onUserLeaveIndication(userId, reason));
    }

    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile) {
        toEventHandlers(handler -> handler.onUserVideoStart(userId, maxProfile));
    }

    @Override
    public void onUserVideoStop(long userId) {
        toEventHandlers(handler -> handler.onUserVideoStop(userId));
    }

    @Override
    public void onMessage(long userId, byte[] data) {
        toEventHandlers(handler -> handler.onMessage(userId, data));
    }

    /* whiteboard callbacks */
    @Override
    public void onPageNumberChanged(int currentPage, int totalPages) {
        runOnMain(() -> {
            for (PanoWhiteboardHandler handler : mWhiteboardHandlers) {
                handler.onPageNumberChanged(currentPage, totalPages);
            }
        });
    }

    @Override
    public void onSnapshotComplete(Constants.QResult result, String fileName) {
        runOnMain(() -> {
            for (PanoWhiteboardHandler handler : mWhiteboardHandlers) {
                handler.onSnapshotComplete(result, fileName);
            }
        });
    }
}
