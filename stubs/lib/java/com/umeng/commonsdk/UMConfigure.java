// Plain stand-in for the Umeng push service's setup class (a push service with its servers),
// written from the project's calls so that its code runs; it is not the SDK itself.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Setup of the push service. It must run before PushAgent.register.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** The application that init was called for. */
    private static Context initContext;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (context == null || appkey == null || appkey.isEmpty()) {
            return;
        }
        initContext = context.getApplicationContext();
    }

    /**
     * Whether init has been called with an app key for this context's application.
     */
    public static boolean isInit(Context context) {
        return initContext != null && initContext == context.getApplicationContext();
    }
}
