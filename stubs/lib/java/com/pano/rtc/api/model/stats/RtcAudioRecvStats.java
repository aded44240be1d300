// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api.model.stats;

/**
 * Statistics type named by RtcMediaStatsObserver; the project reads none of its fields.
 */
public class RtcAudioRecvStats {
}
