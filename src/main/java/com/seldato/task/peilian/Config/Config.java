/*
 * Holds app-wide settings: the build's version code as a string, a channel name and the WeChat app
 * id.
 */
package com.seldato.task.peilian.Config;

import com.seldato.task.peilian.BuildConfig;

public class Config {
    public static String Version = String.valueOf(BuildConfig.VERSION_CODE);
    public static String Channel = "huawei";
    public static String WXAPPID = "YOUR_WX_APP_ID";//微信APPID
}
