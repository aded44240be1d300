// Plain stand-in for the Umeng push service's setup class (a push service with its servers),
// written from the project's calls so that its code runs; it is not the SDK itself.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Setup of the push service, called before PushAgent.register. This stand-in has nothing to set up.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
