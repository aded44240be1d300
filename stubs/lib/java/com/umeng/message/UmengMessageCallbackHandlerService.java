// Plain stand-in for the Umeng push service (a push service with its servers), written from the
// project's calls so that its code runs; it is not the SDK itself.
package com.umeng.message;

/**
 * The push service's message handler; the project only uses its log tag.
 */
public class UmengMessageCallbackHandlerService {
    public static final String TAG = "UmengMessageCallbackHandlerService";
}
