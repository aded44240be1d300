// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface a whiteboard is opened on (RtcWhiteboard.open).
 */
public class RtcWbView extends SurfaceView {

    public RtcWbView(Context context) {
        super(context);
    }

    public RtcWbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
