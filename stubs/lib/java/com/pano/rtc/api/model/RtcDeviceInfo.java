// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api.model;

/**
 * A capture device as listed by RtcVideoDeviceManager.
 */
public class RtcDeviceInfo {
    public String deviceId;
    public String deviceName;

    public RtcDeviceInfo(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
