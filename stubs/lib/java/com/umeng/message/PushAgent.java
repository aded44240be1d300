// Plain stand-in for the Umeng push service (a push service with its servers), written from the
// project's calls so that its code runs; it is not the SDK itself.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registers this install for push messages. The device token is made once per install and kept
 * in the app's preferences, so every later register answers the same token.
 */
public class PushAgent {
    private static final String PREFS_NAME = "push_agent_stub";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Answers onSuccess with this install's device token.
     */
    public void register(IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        String token = getDeviceToken();
        mainHandler.post(() -> callback.onSuccess(token));
    }

    private String getDeviceToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }
}
