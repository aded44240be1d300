// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import android.content.Context;

/**
 * What RtcEngine.create needs: the application context, the app id and the callback that gets
 * the channel events.
 */
public class RtcEngineConfig {
    public Context context;
    public String appId;
    public RtcEngineCallback callback;
}
