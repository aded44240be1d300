/*
 * A listener contract that groups engine callbacks by topic: channel state, users joining and
 * leaving, audio, video and screen-share media, device state, and raw messages. None of its
 * methods has a default body, so an implementer must supply every one. Users are identified
 * throughout by a long userId, which links one user's join, media start and stop, subscribe and
 * first-data events.
 */
package com.seldato.task.peilian.pano;

import com.pano.rtc.api.Constants;

/**
 * Channel events of the Pano engine, handed out by MyApplication on the main thread to every
 * handler registered with registerEventHandler.
 */
public interface PanoEventHandler {
    /* channel */
    void onChannelJoinConfirm(Constants.QResult result);

    void onChannelLeaveIndication(Constants.QResult result);

    void onChannelFailover(Constants.FailoverState state);

    void onChannelCountDown(long remain);

    /* users */
    void onUserJoinIndication(long userId, String userName);

    void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason);

    /**
     * Carries the ids of the users currently reported as active speakers, as a plain array.
     */
    void onActiveSpeakerListUpdated(long[] userIds);

    /* audio */
    void onUserAudioStart(long userId);

    void onUserAudioStop(long userId);

    /**
     * The result of subscribing to that user's audio. The video and screen methods below follow
     * the same start, stop, subscribe, mute and first-data pattern.
     */
    void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserAudioMute(long userId);

    void onUserAudioUnmute(long userId);

    void onFirstAudioDataReceived(long userId);

    /* video */
    void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile);

    void onUserVideoStop(long userId);

    void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserVideoMute(long userId);

    void onUserVideoUnmute(long userId);

    void onFirstVideoDataReceived(long userId);

    /**
     * succ reports whether the snapshot of userId's video completed; filePath is passed along with
     * it.
     */
    void onVideoSnapshotCompleted(boolean succ, long userId, String filePath);

    /* screen */
    void onUserScreenStart(long userId);

    void onUserScreenStop(long userId);

    void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserScreenMute(long userId);

    void onUserScreenUnmute(long userId);

    void onFirstScreenDataReceived(long userId);

    /* devices */
    void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType,
                                   Constants.AudioDeviceState deviceState);

    void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType,
                                   Constants.VideoDeviceState deviceState);

    /* messages */
    void onMessage(long userId, byte[] data);
}
