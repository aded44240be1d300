// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

/**
 * Options for joining a channel.
 */
public class RtcChannelConfig {
    public String userName = "";
    public boolean mode_1v1 = false;
    public int serviceFlags = 0;
    public boolean subscribeAudioAll = false;
}
