// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

/**
 * Channel events, reported on the main thread. No other party joins a channel in this stand-in,
 * so it raises only its own join and leave; the user, video, message and countdown events are
 * the engine's, and it never raises them by itself.
 */
public interface RtcEngineCallback {
    void onChannelJoinConfirm(Constants.QResult result);

    void onChannelLeaveIndication(Constants.QResult result);

    void onChannelCountDown(long remain);

    void onUserJoinIndication(long userId, String userName);

    void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason);

    void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile);

    void onUserVideoStop(long userId);

    void onMessage(long userId, byte[] data);
}
