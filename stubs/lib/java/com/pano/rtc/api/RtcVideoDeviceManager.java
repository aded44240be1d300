// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import com.pano.rtc.api.model.RtcDeviceInfo;

/**
 * The video capture devices: a back camera and a front camera.
 */
public class RtcVideoDeviceManager {
    private final RtcDeviceInfo[] captureDevices = {
            new RtcDeviceInfo("0", "back camera"),
            new RtcDeviceInfo("1", "front camera")
    };

    public RtcDeviceInfo[] getCaptureDeviceList() {
        return captureDevices.clone();
    }

    /**
     * The controller of a listed camera, or null for an unknown device id.
     */
    public CameraController getCameraController(String deviceId) {
        for (RtcDeviceInfo device : captureDevices) {
            if (device.deviceId.equals(deviceId)) {
                return new CameraController();
            }
        }
        return null;
    }

    public static class CameraController {

        public boolean isCameraExposureSupported() {
            return true;
        }

        /**
         * Meters exposure at the given point of the preview (view coordinates).
         */
        public Constants.QResult setCameraExposurePointInPreview(float x, float y) {
            if (x < 0 || y < 0) {
                return Constants.QResult.InvalidArgs;
            }
            return Constants.QResult.OK;
        }
    }
}
