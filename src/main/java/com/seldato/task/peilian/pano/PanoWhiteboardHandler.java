package com.seldato.task.peilian.pano;

import com.pano.rtc.api.Constants;

/**
 * Whiteboard events of the Pano engine, handed out by MyApplication on the main thread to every
 * handler registered with registerWhiteboardHandler.
 */
public interface PanoWhiteboardHandler {
    /* whiteboard */
    void onWhiteboardAvailable();

    void onWhiteboardUnavailable();

    void onWhiteboardStart();

    void onWhiteboardStop();

    void onContentUpdated();

    void onViewScaleChanged(float scale);

    void onRoleTypeChanged(Constants.WBRoleType roleType);

    /* pages */
    void onPageNumberChanged(int currentPage, int totalPages);

    void onSnapshotComplete(Constants.QResult result, String fileName);

    void onImageStateChanged(String url, Constants.WBImageState state);

    void onAddBackgroundImages(Constants.QResult result, String fileId);

    /* documents */
    void onCreateDoc(Constants.QResult result, String fileId);

    void onSwitchDoc(Constants.QResult result, String fileId);

    void onDeleteDoc(Constants.QResult result, String fileId);

    void onDocTranscodeStatus(Constants.QResult result, String fileId, int progress, int totalPages);
}
