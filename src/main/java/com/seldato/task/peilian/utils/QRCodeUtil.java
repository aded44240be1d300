package com.seldato.task.peilian.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Draws content as a QR code of width x height pixels.
     *
     * @param character_set    text encoding, null = UTF-8
     * @param error_correction "L", "M", "Q" or "H", null = zxing's default
     * @param color_black      colour of the dark modules
     * @param color_white      colour of the light modules
     * @param logoBitmap       drawn in the middle when not null
     * @param logoPercent      logo width as a share of the code's width (0..1), 0 = no logo
     * @param margin           quiet zone in modules, null = zxing's default
     * @return the QR code, or null when content is empty or cannot be encoded
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction, int color_black, int color_white,
                                            Bitmap logoBitmap, float logoPercent, String margin) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, TextUtils.isEmpty(character_set) ? "UTF-8" : character_set);
        if (!TextUtils.isEmpty(error_correction)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(error_correction));
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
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
        if (logoBitmap != null && logoPercent > 0) {
            addLogo(bitmap, logoBitmap, logoPercent);
        }
        return bitmap;
    }

    private static void addLogo(Bitmap qr, Bitmap logo, float logoPercent) {
        int logoWidth = (int) (qr.getWidth() * Math.min(logoPercent, 1f));
        int logoHeight = logo.getWidth() == 0 ? 0 : logoWidth * logo.getHeight() / logo.getWidth();
        int left = (qr.getWidth() - logoWidth) / 2;
        int top = (qr.getHeight() - logoHeight) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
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
