/*
 * IonUtils passes either an error text or the JSON, never both.
 */
package com.seldato.task.peilian.network;

import com.google.gson.JsonObject;

public interface JsonCallBack {

    void onCompleted(String errstr, JsonObject json);
}
