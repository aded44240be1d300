/*
 * Sends requests to NetWork.host plus a path through Ion and reports each outcome through
 * JsonCallBack. Both methods copy the caller's parameters, add version, platform and channel
 * fields, add the stored user id and token from UserDefault, and then parse the reply as JSON. A
 * transport error, a missing body or a nonzero RetCode each becomes an error string with null
 * JSON; only RetCode 0 passes the JSON on. The second method differs only in always sending UserID
 * and OpToken, using -1 and an empty string when nothing is stored.
 */
package com.seldato.task.peilian.network;

import android.content.Context;

import com.seldato.task.peilian.Config.Config;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.store.UserDefault;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.util.Map;

public class IonUtils {

    public static void getRun(Context context) {

    }

    /**
     * Caller parameters go in first, then the fixed fields; the callback runs later, once the
     * asynchronous request finishes.
     */
    public static void getJsonResult(final Context context, String path, Map<String, String> postparameters, final JsonCallBack callBack) {
        Builders.Any.B ionwith = Ion.with(context).load(NetWork.host + path);
        if (postparameters != null) {
            for (String key : postparameters.keySet()) {
                ionwith.setBodyParameter(key, postparameters.get(key));
            }
        }
        ionwith.setBodyParameter("ApplnVersion", Config.Version);
        ionwith.setBodyParameter("ApplnCategory", "Android");
        ionwith.setBodyParameter("AccessChannel", Config.Channel);

        // A uid of -1 is treated as no stored user, so UserID is left out of the request.
        if (UserDefault.def(context).getUid()!=-1) {
            ionwith.setBodyParameter("UserID", UserDefault.def(context).getUid()+"");
        }
        // OpToken is sent only when a token is stored.
        if (UserDefault.def(context).getToken() != null) {
            ionwith.setBodyParameter("OpToken", UserDefault.def(context).getToken());
        }
        ionwith.asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                // Any request or parse failure is reported as the network-connection message.
                if (e != null) {
                    callBack.onCompleted("无法连接到网络", null);
                    return;
                }

                JsonObject json = result.getResult();
                if (json != null && !json.isJsonNull()) {

                    // A nonzero RetCode is an error: the server's RetMsg is passed back when
                    // present, otherwise a generic failure text.
                    if (json.get("RetCode").getAsInt() != 0) {
                        if (json.get("RetMsg")!=null && !json.get("RetMsg").isJsonNull()) {
                            callBack.onCompleted(json.get("RetMsg").getAsString(), null);
                        } else {
                            callBack.onCompleted("获取数据失败", null);
                        }
                        return;
                    }
                    // With RetCode 0, the whole JSON object goes to the caller, not just one data
                    // field.
                    callBack.onCompleted(null, json);

                } else {
                    LogUtil.elong("test->", String.valueOf(result.getResult()));
                    callBack.onCompleted("获取数据失败", null);
                }
            }
        });

    }

    public static void getJsonResultWithDefaultUser(final Context context, String path, Map<String, String> postparameters, final JsonCallBack callBack) {
        Builders.Any.B ionwith = Ion.with(context).load(NetWork.host + path);
        if (postparameters != null) {
            for (String key : postparameters.keySet()) {
                ionwith.setBodyParameter(key, postparameters.get(key));
            }
        }
        ionwith.setBodyParameter("ApplnVersion", Config.Version);
        ionwith.setBodyParameter("ApplnCategory", "Android");
        ionwith.setBodyParameter("AccessChannel", Config.Channel);

        // Unlike getJsonResult, UserID is always present and is sent as -1 when no user is stored.
        if (UserDefault.def(context).getUid()!=-1) {
            ionwith.setBodyParameter("UserID", UserDefault.def(context).getUid()+"");
        }
        else {
            ionwith.setBodyParameter("UserID", "-1");
        }
        if (UserDefault.def(context).getToken() != null) {
            ionwith.setBodyParameter("OpToken", UserDefault.def(context).getToken());
        }
        else {
            ionwith.setBodyParameter("OpToken", "");
        }
        ionwith.asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                if (e != null) {
                    callBack.onCompleted("无法连接到网络", null);
                    return;
                }

                JsonObject json = result.getResult();
                if (json != null && !json.isJsonNull()) {

                    if (json.get("RetCode").getAsInt() != 0) {
                        if (json.get("RetMsg")!=null && !json.get("RetMsg").isJsonNull()) {
                            callBack.onCompleted(json.get("RetMsg").getAsString(), null);
                        } else {
                            callBack.onCompleted("获取数据失败", null);
                        }
                        return;
                    }
                    callBack.onCompleted(null, json);

                } else {
                    callBack.onCompleted("获取数据失败", null);
                }
            }
        });

    }
}
