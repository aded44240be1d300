// Plain stand-in for the Umeng push service (a push service with its servers), written from the
// project's calls so that its code runs; it is not the SDK itself.
package com.umeng.message;

/**
 * Result of PushAgent.register, reported on the main thread.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
