// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

/**
 * Whiteboard events, reported on the main thread.
 */
public interface RtcWhiteboardCallback {
    void onPageNumberChanged(int currentPage, int totalPages);

    void onSnapshotComplete(Constants.QResult result, String fileName);
}
