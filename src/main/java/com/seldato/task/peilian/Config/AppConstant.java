/*
 * Shared constants: push credentials, two distinct int codes for the MAIN_YUEKE request and
 * success, and a key for the home tab position.
 */
package com.seldato.task.peilian.Config;

public class AppConstant {
    public final static String PUSH_appkey = "YOUR_PUSH_APP_KEY";
    public final static String PUSH_appSecret = "YOUR_PUSH_APP_SECRET";

    public static final int MAIN_YUEKE_REQUEST = 1;
    public static final int MAIN_YUEKE_SUCCESS = 2;
    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";

}
