/*
 * Hosts the app's five bottom tabs, each backed by a fragment that is added once to one container
 * and then shown or hidden rather than replaced. On startup it builds the tab bar, creates or
 * recovers the fragments, uploads the stored push token when a flag marks it as changed, asks the
 * server for the newest app version, and registers with the push SDK, which stores each token it
 * returns. Every tab but the first needs a logged-in user; a guest who picks another tab is sent
 * back to tab 0 and the login screen opens. Child screens report a finished booking or a logout
 * through activity results.
 */
package com.seldato.task.peilian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.seldato.task.peilian.Config.AppConstant;
import com.seldato.task.peilian.Config.Config;
import com.seldato.task.peilian.base.LogUtil;
import com.seldato.task.peilian.base.SinaRefreshView2;
import com.seldato.task.peilian.base.activity.BaseActivity;
import com.seldato.task.peilian.bean.TabEntity;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.ui.home.HomeFragment;
import com.seldato.task.peilian.ui.login.LoginActivity;
import com.seldato.task.peilian.ui.my.MyFragment;
import com.seldato.task.peilian.ui.schedule.ScheduleFragment;
import com.seldato.task.peilian.ui.study.StudyFragment;
import com.seldato.task.peilian.ui.tuozhan.TuozhanFragment;
import com.seldato.task.peilian.utils.NotificationUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageCallbackHandlerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {


    /**
     * Filled by initTab; its current tab index is the value onSaveInstanceState saves.
     */
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    /**
     * The five tab fragments are set once in initFragment, either newly created or looked up by
     * tag after recreation, and SwitchTo uses all of them on every call.
     */
    HomeFragment homeFragment;
    ScheduleFragment scheduleFragment;
    MyFragment myFragment;
    StudyFragment studyFragment;
    TuozhanFragment tuozhanFragment;

    private String[] mTitles = {"首页", "课表", "完成课程", "拓展", "我的"};

    /**
     * Tab entries in display order; an index in this list is the position that onTabSelect and
     * SwitchTo receive.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public static final int YUEPU_SELECT = 11;
    /**
     * Request code used when opening the overlay-permission settings screen.
     */
    public static final int REQUEST_DIALOG_PERMISSION = 12;
    /**
     * Request code for starting a screen that may finish with LOGIN_STATUS_RESULT_LOGINOUT;
     * onActivityResult logs out only when both codes match.
     */
    public static final int LOGIN_STATUS = 14;
    /**
     * The result with which a screen started with LOGIN_STATUS asks for the user to be logged out.
     */
    public static final int LOGIN_STATUS_RESULT_LOGINOUT = 15;

    /**
     * Time in ms of the last accepted login() call. It is static, so the throttle is shared by
     * every MainActivity instance in the process; it starts at 0, so the first call always passes.
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between two login screens opened by login().
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the default header before any fragment is created, so refresh layouts created later
        // use SinaRefreshView2; initTab then fills the bar before initFragment calls setCurrentTab
        // on it.
        TwinklingRefreshLayout.setDefaultHeader(SinaRefreshView2.class.getName());
        initTab();
        initFragment(savedInstanceState);

        // 判断是否开启推送通知
        NotificationUtil.isNotifyEnabled(this);
        // 推送Token有变化时上传
        if (UserDefault.def(this).isLogin()) {
            // Uploads only for a logged-in user whose stored token is flagged as changed.
            // updatPushToken clears the flag only on success, so a failed upload is tried again
            // the next time initData runs.
            if (UserDefault.def(this).getPushTokenChange()) {
                updatPushToken();
            }
        }
        //检查更新
        getVersion();

        // 友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", Config.Channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            // Stores each token the push SDK returns; sending it to the server is done separately
            // by updatPushToken.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                UserDefault.def(getApplicationContext()).setPushToken(deviceToken);
                Log.i(UmengMessageCallbackHandlerService.TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(UmengMessageCallbackHandlerService.TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**
     * Sends the stored token as DeviceToken to NetWork.DeviceTokenUpdate. A non-null result counts
     * as success and clears the change flag; a null result passes the message s to handleError and
     * leaves the flag set.
     */
    void updatPushToken() {
        Map<String, String> map = new HashMap<>();
        map.put("DeviceToken", UserDefault.def(this).getPushToken());
        IonUtils.getJsonResult(this, NetWork.DeviceTokenUpdate, map, new JsonCallBack() {
            @Override
            public void onCompleted(String s, JsonObject result) {
                if (result != null) {
                    LogUtil.elong("->", result.toString());
                    UserDefault.def(MainActivity.this).setPushTokenChange(false);
                } else {
                    MainActivity.this.handleError(s);
                }

            }
        });
    }

    /**
     * Shows a toast, then opens the system overlay-permission settings with
     * REQUEST_DIALOG_PERMISSION. On O and later the intent carries no package; on M through N_MR1
     * it targets this app through a package: URI; below M only the toast appears.
     */
    private void requestSettingCanDrawOverlays() {
        Toast.makeText(MainActivity.this, "请打开显示悬浮窗开关!", Toast.LENGTH_LONG).show();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), REQUEST_DIALOG_PERMISSION);
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        }
    }

    /**
     * Tab order must match the cases in SwitchTo: 0 home, 1 schedule, 2 study, 3 tuozhan, 4 my.
     */
    void initTab() {
        mTabEntities.add(new TabEntity("首页", R.mipmap.tabbar_1, R.mipmap.tabbar_1_selected));
        mTabEntities.add(new TabEntity("课表", R.mipmap.tabbar_2, R.mipmap.tabbar_2_selected));
        mTabEntities.add(new TabEntity("完成课程", R.mipmap.tabbar_3, R.mipmap.tabbar_3_selected));
        mTabEntities.add(new TabEntity("拓展", R.mipmap.tabbar_4, R.mipmap.tabbar_4_selected));
        mTabEntities.add(new TabEntity("我的", R.mipmap.tabbar_5, R.mipmap.tabbar_5_selected));


        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A guest may only use tab 0. Picking any other tab resets the bar to 0 without
                // calling SwitchTo, so the home fragment stays visible, and login() opens the
                // login screen.
                if (position != 0 && !UserDefault.def(MainActivity.this).isLogin()) {
                    tabLayout.setCurrentTab(0);
                    login();
                } else
                    SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * After recreation the FragmentManager has already restored the fragments, so they are found
     * again by the tags they were added with instead of being added a second time to the same
     * container.
     */
    private void initFragment(Bundle savedInstanceState) {
        int position = 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            // 读取保存的数据
            // 寻找存放的fragment
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("homeFragment");
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("myFragment");
            // The tuozhan fragment lives under the tag "yuekeFragment". This lookup and the add
            // below must use the same tag, or the field is null after recreation.
            tuozhanFragment = (TuozhanFragment) getSupportFragmentManager().findFragmentByTag("yuekeFragment");
            studyFragment = (StudyFragment) getSupportFragmentManager().findFragmentByTag("studyFragment");
            scheduleFragment=(ScheduleFragment) getSupportFragmentManager().findFragmentByTag("scheduleFragment");
            // Tab index written by onSaveInstanceState; getInt returns 0 when the key is absent.
            position = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            homeFragment = HomeFragment.newInstance(this);
            myFragment = new MyFragment();
            tuozhanFragment = new TuozhanFragment();
            studyFragment = new StudyFragment();
            scheduleFragment = ScheduleFragment.newInstance(this);

            transaction.add(R.id.container, homeFragment, "homeFragment");
            transaction.add(R.id.container, scheduleFragment, "scheduleFragment");

            transaction.add(R.id.container, studyFragment, "studyFragment");
            transaction.add(R.id.container, myFragment, "myFragment");
            transaction.add(R.id.container, tuozhanFragment, "yuekeFragment");
        }

        // Commits the adds (an empty transaction after recreation) before SwitchTo opens a second
        // transaction. For example, a saved position of 2 brings back the study tab.
        transaction.commit();
        SwitchTo(position);
        tabLayout.setCurrentTab(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initFragment select the same tab again; a rotation while tab 3 is active brings
        // back the tuozhan fragment.
        outState.putInt("HOME_CURRENT_TAB_POSITION", tabLayout.getCurrentTab());
    }

    /**
     * Shows the fragment for the given tab and hides the other four in one transaction.
     * commitAllowingStateLoss lets this run after state has been saved, for example from a
     * callback, but the visibility change can be lost if the activity is then recreated. A
     * position outside 0–4 builds a transaction that is never committed.
     */
    void SwitchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {

            case 0:
                transaction.hide(myFragment);
                transaction.hide(studyFragment);
                transaction.hide(scheduleFragment);
                transaction.hide(tuozhanFragment);
                transaction.show(homeFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.hide(myFragment);
                transaction.hide(homeFragment);
                transaction.hide(studyFragment);
                transaction.show(scheduleFragment);
                transaction.hide(tuozhanFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.hide(homeFragment);
                transaction.show(studyFragment);
                transaction.hide(myFragment);
                transaction.hide(tuozhanFragment);
                transaction.hide(scheduleFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                transaction.hide(scheduleFragment);
                transaction.hide(homeFragment);
                transaction.hide(myFragment);
                transaction.hide(studyFragment);
                transaction.show(tuozhanFragment);
                transaction.commitAllowingStateLoss();
                break;

            case 4:
                transaction.hide(scheduleFragment);
                transaction.hide(homeFragment);
                transaction.hide(studyFragment);
                transaction.show(myFragment);
                transaction.hide(tuozhanFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 打开登录页，防止短时间内重复点击
     */
    public void login() {
        // Example: calls at 5000 ms and 5600 ms open one login screen, because the gap of 600 is
        // under 1000; a further call at 6000 ms opens another.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("path","login");
            startActivity(intent);
        }
    }

    /**
     * Clears the stored login through UserDefault, then moves both the bar and the visible
     * fragment back to tab 0, the only tab a guest may use.
     */
    public void loginOut() {
        UserDefault.def(this).loginOut();
        tabLayout.setCurrentTab(0);
        SwitchTo(0);
    }

    /**
     * Two flows arrive here. A booking screen started with MAIN_YUEKE_REQUEST that returns
     * MAIN_YUEKE_SUCCESS makes the schedule tab refresh. A screen started with LOGIN_STATUS that
     * returns LOGIN_STATUS_RESULT_LOGINOUT, as PLFragmentsActivity.loginOut does, logs the user
     * out. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstant.MAIN_YUEKE_REQUEST) {
            if (resultCode == AppConstant.MAIN_YUEKE_SUCCESS) {
                scheduleFragment.shouldRefresh();
            }
        } else if (requestCode == LOGIN_STATUS && resultCode == LOGIN_STATUS_RESULT_LOGINOUT) {
            loginOut();
        }
    }

    /**
     * Reads Data.VersionNo, VersionNote, ApkFile and ForcUpgFlag from the latest-version response.
     * A dialog appears only when the server number is greater than Config.Version and the flag is
     * anything but "0": with a local version of 21 and a server version of 22, flag "1" shows it
     * and flag "0" shows nothing. A null result is ignored. Integer.parseInt throws if
     * Config.Version is not a whole number.
     */
    void getVersion() {
        IonUtils.getJsonResult(this, NetWork.GetLastAppnVersion, null, new JsonCallBack() {
                    @Override
                    public void onCompleted(String s, JsonObject result) {
                        if (result != null) {
                            JsonObject json = result.get("Data").getAsJsonObject();
                            int versionNo = json.get("VersionNo").getAsInt();
                            String versionNote = json.get("VersionNote").getAsString();
                            String apkFile = json.get("ApkFile").getAsString();
                            String isForceUpdate = json.get("ForcUpgFlag").getAsString();
                            if (Integer.parseInt(Config.Version) < versionNo) {
                                if (!isForceUpdate.equals("0")) {
                                    // setCancelable(false) keeps Back and outside taps from
                                    // closing the dialog; it closes only through its button.
                                    new AlertDialog.Builder(MainActivity.this).setTitle("提示")
                                            .setMessage("APP需要更新!")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).setCancelable(false).create().show();
                                }
                            }
                        }
                    }
                }
        );
    }

    private void getRun() {
        IonUtils.getRun(this);
    }
}
