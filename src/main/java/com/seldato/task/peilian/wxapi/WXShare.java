/*
 * Sends either a picture with a thumbnail or a titled web link to WeChat through the open SDK.
 * Each call creates and registers a fresh api with Config.WXAPPID and stops, after showing a
 * toast, when WeChat is not installed. The scene argument is mapped to the SDK's chat or moments
 * constant.
 */
package com.seldato.task.peilian.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.seldato.task.peilian.Config.Config;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat. scene 0 sends to a chat, 1 posts to moments.
 */
public class WXShare {

    /**
     * The thumbnail width in pixels; the height follows the picture's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Shares a picture.
     */
    public static void share(Context context, Bitmap bitmap, int scene, String description) {
        IWXAPI api = getApi(context);
        if (api == null) {
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The height is scaled by integer arithmetic. A 1080x1920 picture gives 150*1920/1080 =
        // 266. A zero width falls back to a square thumbnail.
        int thumbHeight = bitmap.getWidth() == 0 ? THUMB_SIZE : THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth();
        // The max with 1 handles very wide pictures: 400x1 gives 150*1/400 = 0, which Bitmap
        // scaling rejects, so 1 is used instead.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, Math.max(1, thumbHeight), true);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction string made of a type prefix plus the current
        // milliseconds.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = getScene(scene);
        api.sendReq(req);
    }

    /**
     * Shares a web page link with the given title.
     */
    public static void shareUrl(Context context, int scene, String url, String title) {
        IWXAPI api = getApi(context);
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = getScene(scene);
        api.sendReq(req);
    }

    /**
     * The registered api, or null (after telling the user) when WeChat is not installed.
     */
    private static IWXAPI getApi(Context context) {
        // No api is cached, so registerApp runs again on every share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Config.WXAPPID, true);
        api.registerApp(Config.WXAPPID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return null;
        }
        return api;
    }

    /**
     * Only 1 selects moments; 0 and every other value send to a chat.
     */
    private static int getScene(int scene) {
        return scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }
}
