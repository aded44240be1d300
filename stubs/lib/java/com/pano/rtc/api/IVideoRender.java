// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

/**
 * A target the engine renders a video stream into.
 */
public interface IVideoRender {

    enum ScalingType {
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_ADJUST
    }

    void setScalingType(ScalingType scalingType);

    void setMirror(boolean mirror);
}
