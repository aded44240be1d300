// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import com.pano.rtc.api.model.stats.RtcAudioRecvStats;
import com.pano.rtc.api.model.stats.RtcAudioSendStats;
import com.pano.rtc.api.model.stats.RtcSystemStats;
import com.pano.rtc.api.model.stats.RtcVideoBweStats;
import com.pano.rtc.api.model.stats.RtcVideoRecvStats;
import com.pano.rtc.api.model.stats.RtcVideoSendStats;

/**
 * Media statistics. With no media flowing, this stand-in has none to report.
 */
public interface RtcMediaStatsObserver {
    void onVideoRecvStats(RtcVideoRecvStats stats);

    void onAudioRecvStats(RtcAudioRecvStats stats);

    void onScreenRecvStats(RtcVideoRecvStats stats);

    void onVideoSendStats(RtcVideoSendStats stats);

    void onAudioSendStats(RtcAudioSendStats stats);

    void onScreenSendStats(RtcVideoSendStats stats);

    void onVideoBweStats(RtcVideoBweStats stats);

    void onSystemStats(RtcSystemStats stats);
}
