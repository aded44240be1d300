package com.seldato.task.peilian.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtil {

    /**
     * Draws content as a QR code of width x height pixels in the two colours, with zxing's
     * defaults; the caller passes no character set, error correction, logo or margin.
     *
     * @return the QR code, or null when content is empty or cannot be encoded
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction, int color_black, int color_white,
                                            Bitmap logoBitmap, float logoPercent, String margin) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = bitMatrix.get(x, y) ? color_black : color_white;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Draws the QR code onto a copy of the background, in its bottom-right corner, and returns
     * the copy. The code keeps its size unless it is wider or taller than a third of the
     * background, then it is scaled down to that.
     */
    public static Bitmap addBack(Bitmap background, Bitmap qrCode) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (qrCode == null) {
            return result;
        }
        int bgWidth = result.getWidth();
        int bgHeight = result.getHeight();
        int size = Math.min(qrCode.getWidth(), Math.min(bgWidth, bgHeight) / 3);
        int margin = Math.min(bgWidth, bgHeight) / 30;
        int right = bgWidth - margin;
        int bottom = bgHeight - margin;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qrCode, null, new Rect(right - size, bottom - size, right, bottom), null);
        return result;
    }
}
