// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

/**
 * Channel events, reported on the main thread. This stand-in has no other users in the channel,
 * so it reports only its own join and leave.
 */
public interface RtcEngineCallback {
    void onChannelJoinConfirm(Constants.QResult result);

    void onChannelLeaveIndication(Constants.QResult result);
}
