/*
 * Shows the user's profile page, with name, avatar, points, level and daily sign-in state read
 * from the UserDefault cache. When the user is logged in, each resume fetches fresh user info,
 * stores it in that cache and redraws from it. Sign-in posts to the server and then reloads the
 * user info. Every menu entry first sends a logged-out user to LoginActivity. Logged-in users go
 * to a remote page in WebViewActivity, a local page in WebHtmlActivity, or a fragment in
 * PLFragmentsActivity named by the "path" extra. The test entry asks for microphone permission
 * before it shows the DeviceTest dialog.
 */
package com.seldato.task.peilian.ui.my;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.fragment.BaseFragment;
import com.seldato.task.peilian.base.view.RoundImageView;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.LocalHtml;
import com.seldato.task.peilian.network.LocalHtmlType;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;
import com.seldato.task.peilian.store.UserData;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.ui.login.LoginActivity;
import com.seldato.task.peilian.ui.views.DeviceTest;
import com.seldato.task.peilian.utils.AppPermissionUtil;
import com.seldato.task.peilian.utils.NetUtils;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.google.gson.JsonObject;

public class MyFragment extends BaseFragment {
    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.avatar)
    RoundImageView avatarView;
    @BindView(R.id.idonum)
    TextView idonumView;
    @BindView(R.id.level)
    TextView levelView;
    @BindView(R.id.qiandao)
    Button qiandaoBtn;
    Button ceshi;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ceshi = mRootView.findViewById(R.id.ceshi);
        // This listener calls alert() directly, without the login check that click applies.
        ceshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert();
            }
        });
        // Draws the cached or logged-out state at once, before any network refresh.
        setUserInfo();
        qiandaoBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A tap while logged out does nothing.
                if(UserDefault.def(context).isLogin()) {
                    Signin();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows changes made in screens started from this page, such as
        // points spent or sign-in, when the user comes back.
        if (UserDefault.def(context).isLogin())
            getUserInfo();
    }

    void getUserInfo()
    {
        // A non-null result is treated as success; errorMsg is used only when result is null.
        IonUtils.getJsonResult(context,NetWork.GetUserInfo,null,new JsonCallBack(){
            @Override
            public void onCompleted(String errorMsg, JsonObject result) {
                if (result != null) {
                    // Expects a "Data" member holding a JSON object. Saving it before setUserInfo
                    // matters because setUserInfo reads only the cache.
                    UserDefault.def(context).saveInfo(result.get("Data").getAsJsonObject());
                    setUserInfo();
                } else
                    handleError(errorMsg);
            }
        });
    }
    void setUserInfo()
    {
        // The logged-out branch resets name, points and avatar but leaves levelView and qiandaoBtn
        // as they were.
        if (UserDefault.def(context).isLogin()){
            UserData user = UserDefault.def(context).getUserData();
            nameTextView.setText(user.UserName);
            Glide.with(context).load(user.HeadPortraitFile).into(avatarView);
            idonumView.setText(user.PointsBalance);
            levelView.setText("LV"+user.UserLevel);
            // SigninFlag is compared as a string: "0" shows the daily sign-in label, and any other
            // value shows already signed in.
            qiandaoBtn.setText(user.SigninFlag.equals("0")?"每日签到":"已签到");
        }else{
            idonumView.setText("0");
            nameTextView.setText("未登录");
            Glide.with(context).load(R.mipmap.touxiang).into(avatarView);
        }
    }
    /**
     * The button label and points change only after getUserInfo's reply has been cached and
     * redrawn.
     */
    void Signin(){
        IonUtils.getJsonResult(context,NetWork.Signin,null,new JsonCallBack(){
            @Override
            public void onCompleted(String errorMsg, JsonObject result) {
                // On failure errorMsg is shown. On success the user info is reloaded so the
                // points and button label update.
                if (result != null) {
                    showText("签到成功！");
                    getUserInfo();
                } else {
                    handleError(errorMsg);
                }

            }
        });
    }

   @OnClick({R.id.myido, R.id.net_test, R.id.kaoji, R.id.privaty, R.id.behaviour, R.id.mingshi, R.id.guwen,
           R.id.shop, R.id.agment, R.id.bangzhu, R.id.toset, R.id.xiaoke, R.id.setting, R.id.myreward,
           R.id.renwu, R.id.pcnm, R.id.toshare, R.id.buytiyan, R.id.tousu, R.id.tomsg, R.id.exchangelist,
           R.id.ceshi})
   void click(View view)
    {
        // Every entry in the @OnClick list is gated here; the "path" extra tells LoginActivity
        // which screen to open.
        if(!UserDefault.def(context).isLogin()) {//未登录 去登录
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("path","login");
            getActivity().startActivity(intent);
            return;

        }

        switch (view.getId())
        {
            case R.id.myido:
                Intent intent = new Intent(context, PLFragmentsActivity.class);
                intent.putExtra("path","MydouFragment");
                // Request code LOGIN_STATUS is shared by several destinations. Started on the
                // activity, the result goes to the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, MainActivity.LOGIN_STATUS);

                break;
            // Uses the fragment's startActivity, while most other entries go through
            // getActivity().
            case R.id.privaty://隐私协议
                Intent intentprivaty = new Intent();
                intentprivaty.setClass(context, WebViewActivity.class);
                intentprivaty.putExtra("url",NetWork.Userpriaty);
                intentprivaty.putExtra("title","隐私协议");
                startActivity(intentprivaty);
                break;
            case R.id.net_test://网络检测
                if (NetUtils.isConnected(context))
                    showText(getString(R.string.nettest_success));
                else
                    showText(getString(R.string.nettest_fail));
                break;
            // LOGIN_STATUS is reused by kaoji, behaviour, setting, renwu, toshare and tomsg, so
            // the result handler cannot tell by request code which of these screens returned.
            case R.id.kaoji://考级情况
                Intent intentkaoji = new Intent(context,WebHtmlActivity.class);
                intentkaoji.putExtra("url", LocalHtml.getUrl(LocalHtmlType.kaoji));
                intentkaoji.putExtra("title","考级情况");
                getActivity().startActivityForResult(intentkaoji, MainActivity.LOGIN_STATUS);
                break;
            case R.id.behaviour://学习偏好
                Intent intentbehaviour = new Intent(context,WebHtmlActivity.class);
                intentbehaviour.putExtra("url",LocalHtml.getUrl(LocalHtmlType.studbehaviour));
                intentbehaviour.putExtra("title","学习偏好");
                getActivity().startActivityForResult(intentbehaviour, MainActivity.LOGIN_STATUS);
                break;
            // Shows a "coming soon" message through handleError and opens nothing; xiaoke does the
            // same.
            case R.id.mingshi:
                handleError("敬请期待！");
                break;
            case R.id.guwen://顾问
                Intent intentgu = new Intent(context, WebHtmlActivity.class);
                intentgu.putExtra("url", LocalHtml.getUrl(LocalHtmlType.guwen));
                intentgu.putExtra("title","专属顾问");
                getActivity().startActivity(intentgu);
                break;
            case R.id.shop://乐豆商城
                Intent shopIntent = new Intent(context, WebHtmlActivity.class);
                shopIntent.putExtra("url", LocalHtml.getUrl(LocalHtmlType.adoumarket));
                shopIntent.putExtra("title","乐豆商城");
                // Only the shop entry sets rightText.
                shopIntent.putExtra("rightText","ShoppingMall");
                startActivity(shopIntent);
                break;
            case R.id.agment:
                Intent intentagment = new Intent(context, WebViewActivity.class);
                intentagment.putExtra("url",NetWork.PLXY);
                intentagment.putExtra("title","服务协议");
                getActivity().startActivity(intentagment);
                break;
            case R.id.bangzhu:
                Intent intentbangzhu = new Intent(context, WebViewActivity.class);
                intentbangzhu.putExtra("url",NetWork.helpcenter);
                intentbangzhu.putExtra("title","帮助中心");
                getActivity().startActivity(intentbangzhu);
                break;
            // toset and setting share the same case and open the same settings page.
            case R.id.toset://设置
            case R.id.setting:
                Intent intentset = new Intent(context, WebHtmlActivity.class);
                intentset.putExtra("url", LocalHtml.getUrl(LocalHtmlType.setting));
                intentset.putExtra("title","设置");
                getActivity().startActivityForResult(intentset, MainActivity.LOGIN_STATUS);
                break;
            case R.id.xiaoke:
                handleError("敬请期待！");
                break;
            case R.id.myreward://我的奖励
                Intent intentreward = new Intent();
                intentreward.setClass(context, WebViewActivity.class);
                // The user id is added as the only query parameter; for example, uid 42 gives
                // MYWard + "?UserID=42". The same pattern builds the pcnm and buytiyan URLs.
                String rewardUrl = NetWork.MYWard + "?UserID="+UserDefault.def(context).getUid();
                intentreward.putExtra("url",rewardUrl);
                intentreward.putExtra("title","我的奖励");
                startActivity(intentreward);
                break;
            case R.id.renwu://任务
                Intent intentrenwu = new Intent(context, WebHtmlActivity.class);
                intentrenwu.putExtra("url", LocalHtml.getUrl(LocalHtmlType.mymssion));
                intentrenwu.putExtra("title","任务中心");
                getActivity().startActivityForResult(intentrenwu, MainActivity.LOGIN_STATUS);
                break;
            case R.id.pcnm://已购陪练课

                Intent intentpcnm = new Intent(context, WebViewActivity.class);
                // The path is joined onto NetWork.host with no separator, so host must end with
                // "/" for the URL to be well formed.
                String url = NetWork.host+"AppnServ/API/UserCenter/PurchasedCourse/Default?UserID="+UserDefault.def(context).getUid();
                intentpcnm.putExtra("url",url);
                intentpcnm.putExtra("title","已购乐器陪练课");
                getActivity().startActivity(intentpcnm);
                break;
            case R.id.toshare:
                Intent intentshare = new Intent(context, PLFragmentsActivity.class);
                intentshare.putExtra("path","ShareViewFragment");
                getActivity().startActivityForResult(intentshare, MainActivity.LOGIN_STATUS);
                break;
            case R.id.buytiyan:
                Intent intentbuytiyan = new Intent(context, WebViewActivity.class);
                intentbuytiyan.putExtra("url",NetWork.buytiyan+"?UserID="+UserDefault.def(context).getUid());
                intentbuytiyan.putExtra("title","购买体验");
                getActivity().startActivity(intentbuytiyan);

                break;
            case R.id.ceshi:
                alert();
                break;
            case R.id.tousu:
                Intent tousu = new Intent(context, WebHtmlActivity.class);
                tousu.putExtra("url", LocalHtml.getUrl(LocalHtmlType.tousu));
                tousu.putExtra("title","投诉/建议");
                getActivity().startActivity(tousu);
                break;
            case R.id.tomsg:
                Intent tomsg = new Intent(context, PLFragmentsActivity.class);
                tomsg.putExtra("path","MessageView");
                getActivity().startActivityForResult(tomsg, MainActivity.LOGIN_STATUS);
                break;
            case R.id.exchangelist:
                Intent exchange = new Intent(context, WebHtmlActivity.class);
                exchange.putExtra("url", LocalHtml.getUrl(LocalHtmlType.exchangelist));
                exchange.putExtra("title","兑换记录");
                startActivity(exchange);
                break;
        }
    }
    /**
     * Only the grant callback builds and shows DeviceTest; a denial does nothing, so the dialog
     * never opens without RECORD_AUDIO.
     */
    void alert(){
        AppPermissionUtil.requestPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO}, new AppPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                new DeviceTest.Builder(getContext()).create().show();
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

}
