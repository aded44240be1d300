// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The channel's whiteboard. It keeps its pages (numbered from 1) and its background colour; page changes
 * and snapshots are reported to the callback on the main thread. Nobody draws on it and the
 * channel has no other users, so tools, roles, images and messages are simply accepted.
 */
public class RtcWhiteboard {
    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RtcWhiteboardCallback callback;
    private RtcWbView view;

    private int currentPage = 1;
    private int totalPages = 1;

    private int backgroundColor = Color.WHITE;

    RtcWhiteboard() {
    }

    public void setCallback(RtcWhiteboardCallback callback) {
        this.callback = callback;
    }

    public Constants.QResult open(RtcWbView view) {
        if (view == null) {
            return Constants.QResult.InvalidArgs;
        }
        this.view = view;
        return Constants.QResult.OK;
    }

    public Constants.QResult setRoleType(Constants.WBRoleType type) {
        return Constants.QResult.OK;
    }

    public Constants.QResult setToolType(Constants.WBToolType type) {
        return Constants.QResult.OK;
    }

    public Constants.QResult setLineWidth(int width) {
        return Constants.QResult.OK;
    }

    public Constants.QResult setFontSize(int size) {
        return Constants.QResult.OK;
    }

    /** RGBA, each from 0 to 1. */
    public Constants.QResult setForegroundColor(float r, float g, float b, float a) {
        return Constants.QResult.OK;
    }

    /** RGBA, each from 0 to 1. */
    public Constants.QResult setBackgroundColor(float r, float g, float b, float a) {
        backgroundColor = toColor(r, g, b, a);
        return Constants.QResult.OK;
    }

    /**
     * Sets the current page's background image by URL. The image is not fetched here.
     */
    public Constants.QResult setBackgroundImage(String url) {
        return Constants.QResult.OK;
    }

    public Constants.QResult undo() {
        return Constants.QResult.OK;
    }

    /**
     * Adds a page after the last one; with autoSwitch the new page becomes the current one.
     */
    public Constants.QResult addPage(boolean autoSwitch) {
        totalPages++;
        if (autoSwitch) {
            currentPage = totalPages;
        }
        reportPageNumber();
        return Constants.QResult.OK;
    }

    public Constants.QResult nextPage() {
        if (currentPage >= totalPages) {
            return Constants.QResult.InvalidState;
        }
        currentPage++;
        reportPageNumber();
        return Constants.QResult.OK;
    }

    public Constants.QResult prevPage() {
        if (currentPage <= 1) {
            return Constants.QResult.InvalidState;
        }
        currentPage--;
        reportPageNumber();
        return Constants.QResult.OK;
    }

    /**
     * Saves a PNG picture of the board into the folder and reports its path through
     * onSnapshotComplete.
     */
    public Constants.QResult snapshot(Constants.WBSnapshotMode mode, String folder) {
        if (folder == null || folder.isEmpty()) {
            return Constants.QResult.InvalidArgs;
        }
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, "whiteboard_" + System.currentTimeMillis() + ".png");

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backgroundColor);
        // Encoded in memory first, so a failed encoding leaves no file behind.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        boolean encoded = bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        bitmap.recycle();
        Constants.QResult result = encoded ? Constants.QResult.OK : Constants.QResult.Failed;
        if (encoded) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                png.writeTo(out);
            } catch (IOException e) {
                result = Constants.QResult.Failed;
            }
        }

        final Constants.QResult snapshotResult = result;
        final String path = file.getAbsolutePath();
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onSnapshotComplete(snapshotResult, path);
            }
        });
        return Constants.QResult.OK;
    }

    /**
     * Sends a message to one user of the channel.
     */
    public Constants.QResult sendMessage(long userId, byte[] data) {
        return data == null ? Constants.QResult.InvalidArgs : Constants.QResult.OK;
    }

    /**
     * Sends a message to every other user of the channel.
     */
    public Constants.QResult broadcastMessage(byte[] data) {
        return data == null ? Constants.QResult.InvalidArgs : Constants.QResult.OK;
    }

    private void reportPageNumber() {
        final int page = currentPage;
        final int total = totalPages;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onPageNumberChanged(page, total);
            }
        });
    }

    private static int toColor(float r, float g, float b, float a) {
        return Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }
}
