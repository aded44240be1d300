/*
 * Keeps app and login state in two SharedPreferences files: sys_info holds app-wide flags (guide
 * shown, privacy consent, run flag and run date), and student_info holds the token, uid, push
 * token, version marker and the raw user-profile JSON. A single process-wide instance from
 * def(context) holds the application context, and every write commits synchronously. The profile
 * JSON is parsed by Gson into a UserData that stays cached in memory until saveInfo or loginOut
 * replaces it. Per-class record times and the reload flags live only in memory and are lost when
 * the process ends.
 */
package com.seldato.task.peilian.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldato.task.peilian.Config.Config;
import com.seldato.task.peilian.base.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class UserDefault {
    private static UserDefault instance = null;
    private static final String USERDATAINFO = "USERDATAINFO";

    private static final String USER_INFO = "student_info";
    private static final String SYS_INFO = "sys_info";

    public boolean userChange = true;

    public boolean shouldReloadSchedule = false;
    /**
     * Set to true by loginOut; nothing in this class sets it back to false.
     */
    public boolean homeReload = false;

    private Context context;

    public String getShouldRunDate (){
        // The getter and setter share the key "getShouldRunDate"; an empty string comes back until
        // a date has been stored.
        return context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).getString("getShouldRunDate", "");
    }
    public void setShouldRunDate (String date){
        SharedPreferences.Editor editor = context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).edit();
        editor.putString("getShouldRunDate", date);
        editor.commit();
    }
    public Boolean shouldRun(){
        // Returns true until setShouldRun stores a value.
        return context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).getBoolean("shouldRun", true);
    }
    public void setShouldRun(boolean shouldRun){
        SharedPreferences.Editor editor = context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("shouldRun", shouldRun);
        editor.commit();
    }

    // 版本号变化后首次调用返回 true，并记录当前版本
    public Boolean isFirstLoad(){
        // The marker lives in student_info, which loginOut clears, so the call after a logout
        // returns true again. Example: stored "a", Config.Version "b" → stores "b" and returns
        // true; the next call returns false.
        SharedPreferences student_info = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        String version = student_info.getString("version",null );
        if(version!=null && version.equals(Config.Version)){
            return false;
        }
        SharedPreferences.Editor editor = student_info.edit();
        editor.putString("version", Config.Version);
        editor.commit();
        return true;
    }
    /**
     * 是否显示过向导
     */
    public boolean isShowGuild(){
        // Returns false until setIsShowGuild(true) has been stored.
        return context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).getBoolean("isShowGuild", false);
    }
    public void setIsShowGuild(boolean isShowGuild){
        SharedPreferences.Editor editor = context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isShowGuild", isShowGuild);
        editor.commit();
    }
    public Boolean shouldShowPrvate(){
        // Returns true until setShouldShowPrvate runs; that setter can only store false, and
        // loginOut clears it back to the default.
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getBoolean("ShouldShowPrvate", true);
    }
    public void setShouldShowPrvate(){
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ShouldShowPrvate", false);
        editor.commit();
    }

    /**
     * 是否同意隐私协议
     * @param isagree 协议状态
     */
    public void setIsAgreePriavty(boolean isagree){
        SharedPreferences.Editor editor = context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("IsAgreePriavty", isagree);
        editor.commit();
    }
    public boolean getIsAgreePriavty(){
        // Consent defaults to false; it sits in sys_info, so loginOut leaves it in place.
        return context.getSharedPreferences(SYS_INFO, Context.MODE_PRIVATE).getBoolean("IsAgreePriavty",false  );
    }

    /**
     * In-memory map from class id to a recorded time; it is created lazily by saveTime and never
     * persisted.
     */
    Map<String, Integer> RecordTime;

    public int getRecordTime(String classid){
        // With no map yet, or no entry for classid, the result is 0, so callers cannot tell "never
        // saved" from a saved 0.
        if (RecordTime == null){
            return 0;
        }
        Integer time = RecordTime.get(classid);
        if (time == null){
            return  0;
        }else {
            return  time;
        }
    }
    public void saveTime(String classid, Integer time){
        // A repeated classid overwrites the earlier time; a null time is stored, and getRecordTime
        // then reports 0 for it.
        if (RecordTime == null) {
            RecordTime = new HashMap<>();
        }
        RecordTime.put(classid, time);
    }

    private UserDefault(Context context) {
        // Keeping the application context stops the singleton from holding an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static synchronized UserDefault def(Context context) {
        if (instance == null) {
            synchronized (UserDefault.class) {
                if (instance == null) {
                    instance = new UserDefault(context);
                }
            }
        }
        return instance;
    }

    public Boolean isLogin(){
        // Any stored token string counts as logged in, whatever its content.
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString("token", null) != null;
    }

    public boolean loginOut(){
        // Clears all of student_info (uid, token, push token, version marker, profile JSON,
        // devicetest), while sys_info flags survive. The cache is replaced with an empty UserData
        // rather than null, so getUserData returns that empty object without rereading storage.
        // The result is the commit outcome.
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        UserDefault.def(context).homeReload = true;
        _userData = new UserData();
        return editor.clear().commit();
    }

    public void setUserInfo(JsonObject userInfo){
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        // A missing UserID only logs the whole object and leaves any earlier uid in place. A value
        // that cannot be read as an int throws.
        if(userInfo.has("UserID")){
            editor.putInt("uid", userInfo.get("UserID").getAsInt());
        }else{
            LogUtil.elong("111", userInfo.toString());
        }
        // A missing OpToken leaves the earlier token, and so the login state, unchanged.
        if(userInfo.has("OpToken")){
            editor.putString("token", userInfo.get("OpToken").getAsString());
        }
        editor.commit();
    }
    public UserData saveInfo(JsonObject info){
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        // The raw JSON is stored before parsing, so getUserData can rebuild the same object after
        // a restart.
        editor.putString(USERDATAINFO, info.toString());
        editor.commit();
        Gson gson =new Gson();
        _userData = gson.fromJson(info,UserData.class);
        return _userData;
    }
    private UserData _userData;
    public UserData getUserData(){
        if (_userData == null){
            // Falls back to "{}" when nothing is stored, which yields a UserData with every field
            // null rather than null itself.
            String userString = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(USERDATAINFO, "{}");
            Gson gson =new Gson();
            _userData = gson.fromJson(userString, UserData.class);
        }
        return _userData;
    }


    public Integer getUid(){
        // Returns -1 when no uid is stored, for example after loginOut.
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getInt("uid", -1);
    }

    public void setToken(String token){
        put("token", token);
    }

    public String getToken(){
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString("token", null);
    }

    public void setDevicetest(boolean devicetest) {
        put("devicetest", devicetest);
    }

    public boolean getDevicetest() {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getBoolean("devicetest", false);
    }

    public void setPushToken(String pushToken){
        // Writes only when the token differs from the stored one and then raises PushTokenChange.
        // Old "a" with new "a" does nothing; old null with new "a" stores "a" and sets the flag to
        // true.
        String oldToken = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString("PushToken", null);
        if (oldToken == null || !oldToken.equals(pushToken)){
            put("PushToken", pushToken);
            put("PushTokenChange",true);
        }
    }

    public String getPushToken(){
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString("PushToken", null);
    }

    public void setPushTokenChange(Boolean change){
        // Lets callers lower the flag that setPushToken raises.
        put("PushTokenChange",change);
    }

    public Boolean getPushTokenChange(){
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getBoolean("PushTokenChange", false);
    }

    /**
     * All put and remove variants target student_info and commit at once, so anything written
     * through them is wiped by loginOut.
     */
    public  void put(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void put(String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        editor.putFloat(key,  value);
        editor.commit();
    }

    public void put(String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void remove(String key){
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
