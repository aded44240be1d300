// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import video.pano.RendererCommon;

/**
 * The surface a local or remote video is shown in. This stand-in has no camera or remote
 * stream, so no frame ever reaches the surface and the render settings have nothing to act on.
 */
public class RtcView extends SurfaceView implements IVideoRender {

    public RtcView(Context context) {
        super(context);
    }

    public RtcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(RendererCommon.RendererEvents events) {
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
    }

    @Override
    public void setMirror(boolean mirror) {
    }

    public void release() {
    }
}
