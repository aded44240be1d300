/*
 * Runs the login screen, where the user logs in with either phone plus password or phone plus SMS
 * code, can request a code, and then submits. Every tap goes to click(), which switches the mode,
 * toggles the agreement, calls navigation methods on the hosting LoginActivity, or starts
 * toLogin(). toLogin() runs check() first, then builds a form map for the chosen mode and posts it
 * through IonUtils. On success it stores the returned Data object in UserDefault and asks the
 * activity for user info. The isPswLogin and isAgree flags are state that validation and request
 * building both read.
 */
package com.seldato.task.peilian.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldato.task.peilian.Presenter.LoginPresenter;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.network.IonUtils;
import com.seldato.task.peilian.network.JsonCallBack;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.OnMultiClickListener;
import com.seldato.task.peilian.utils.PhoneFormatCheckUtils;
import com.seldato.task.peilian.utils.SecuritySHA1Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment<VH extends LoginPresenter> extends SmsFragment {

    @BindView(R.id.navi)
    NaviBar naviBar;
    @BindView(R.id.agree)
    ImageButton agree;
    /**
     * Agreement tick state; check() refuses to log in while it is false. Change it only through
     * SetIsAgree so that the box image stays in step with it.
     */
    private boolean isAgree=false;


    /**
     * Sets the inherited context directly. Several click cases cast that context to LoginActivity,
     * so any other Context makes those taps throw ClassCastException.
     */
    public static LoginFragment newInstance(Context context){
        LoginFragment fragment=new LoginFragment();
        fragment.context=context;
        return fragment;
    }

    /**
     * Stores the flag and swaps the box image to match. Each tap on agree or agree2 calls it with
     * the negated flag, and the positive button of check()'s dialog calls it with true.
     */
    private void SetIsAgree(Boolean b){
        isAgree=b;
        if(isAgree){
            agree.setBackgroundResource(R.mipmap.selected);
        }else {
            agree.setBackgroundResource(R.mipmap.unselected);
        }
    }

    /**
     * Supplies the bound sendsms view to SmsFragment through its abstract hook.
     */
    @Override
    TextView getSmsTextView() {
        return sendsms;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * One handler serves all the listed IDs. An ID listed here with no matching case below is
     * bound but does nothing when tapped.
     */
    @OnClick({R.id.agree,R.id.agree2,R.id.confirm,R.id.forgetpsw,R.id.pswbtn,R.id.smsbtn,R.id.toregist,R.id.agreeurl,R.id.privaty})
    void click(View v){
        switch (v.getId()){
            case R.id.confirm:
                toLogin();
                break;
            case R.id.forgetpsw:
                ((LoginActivity)context).showEditPassword();
                break;
            case R.id.toregist:
                ((LoginActivity)context).showFragment("RegistFragment");
                break;
            case R.id.pswbtn:
                setPswLogin(true);
                break;
            case R.id.smsbtn:
                setPswLogin(false);
                break;
            case R.id.privaty:
                ((LoginActivity)context).toPrivaty();
                break;
            case R.id.agree:
            case R.id.agree2:
                // agree and agree2 flip the same flag, so tapping either the box or its second
                // control toggles it.
                SetIsAgree(!isAgree);
                break;
            case R.id.agreeurl:
                ((LoginActivity)context).toServiceAgreement("服务协议");
                break;
        }
    }

    @BindView(R.id.pswbtn)
    Button pswbtn;    //密码按钮
    @BindView(R.id.smsbtn)
    Button smsbtn;    //验证码按钮
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        naviBar.leftBar.setOnClickListener(new OnMultiClickListener() {  //返回
            @Override
            public void onMultiClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // isPswLogin starts true, and setPswLogin(true) returns early when the mode is unchanged.
        // The SMS tab's unselected look is therefore set here directly rather than through that
        // method.
        smsbtn.setBackground(null);  //背景透明
        // Makes the box image match the initial false flag.
        SetIsAgree(false);
        // The send-code button uses an OnMultiClickListener set here; it is not part of the
        // @OnClick list.
        sendsms.setOnClickListener(new OnMultiClickListener() {  //发送验证码
            @Override
            public void onMultiClick(View v) {
                sendSms();
            }
        });
    }

    /**
     * Requests a login SMS code for the number in the SMS-mode phone field. If
     * PhoneFormatCheckUtils.isPhoneLegal rejects the number, an error is shown and no request is
     * made.
     */
    void sendSms(){
        if(TextUtils.isEmpty(phone2EditText.getText()) && phone2EditText.getText().toString().length()!=11){
            handleError("请输入正确手机号码");
            return;
        }
        if(!PhoneFormatCheckUtils.isPhoneLegal(phone2EditText.getText().toString())){
            handleError("请输入正确手机号码");
            return;
        }
        Map<String,String> params = new HashMap<>();
        // Marks the code as being for login. RegistFragment sends Register to the same endpoint.
        params.put("BusTypeKeyVal","Login");
        params.put("Mobile",phone2EditText.getText().toString());
        IonUtils.getJsonResult(context, NetWork.SMSVerifCodeServ, params, new JsonCallBack() {
            @Override
            public void onCompleted(String errormsg, JsonObject data) {
                // A non-null data means success: the button is disabled and greyed, and message 60
                // is posted to the inherited mHandler one second later, so restoring the button is
                // left to that handler. On failure the button stays enabled and errormsg is shown.
                if(data!=null){
                    sendsms.setEnabled(false);
                    sendsms.setTextColor(Color.GRAY);
                    sendsms.setBackgroundResource(R.drawable.round_deepgray);
                    mHandler.sendEmptyMessageDelayed(60, 1000);
                }else {
                    handleError(errormsg);
                }
            }
        });
    }

    @BindView(R.id.smsloginview)
    LinearLayout smsloginview;  //验证码登陆
    @BindView(R.id.pswloginview)
    LinearLayout pswloginview;  //密码登陆
    /**
     * true while the password form is shown. check() and toLogin() read it to pick which fields to
     * validate and send.
     */
    boolean isPswLogin=true;

    @BindView(R.id.phone1)
    EditText phone1EditText;
    @BindView(R.id.psw)
    EditText pswEditText;
    @BindView(R.id.phone2)
    EditText phone2EditText;
    @BindView(R.id.smscode)
    EditText smscodeEditText;
    @BindView(R.id.sendsms)
    TextView sendsms;

    /**
     * Switches the visible form and the tab styling. It does nothing when b equals the current
     * mode, so tapping the active tab again has no effect. Text typed into the hidden form is
     * kept.
     */
    private void setPswLogin(boolean b){
        if(isPswLogin==b)return;
        isPswLogin=b;
        if(b){
            pswbtn.setBackgroundResource(R.drawable.round_login1);
            pswbtn.setTextColor(Color.WHITE);
            smsbtn.setBackground(null);
            smsbtn.setTextColor(Color.BLACK);
            pswloginview.setVisibility(View.VISIBLE);
            smsloginview.setVisibility(View.GONE);
        }else {
            smsbtn.setBackgroundResource(R.drawable.round_login1);
            smsbtn.setTextColor(Color.WHITE);
            pswbtn.setBackground(null);
            pswbtn.setTextColor(Color.BLACK);
            smsloginview.setVisibility(View.VISIBLE);
            pswloginview.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches put the same four keys, filling the unused credential with an empty string.
     * LoginWay is 1 for password login and 2 for SMS-code login.
     */
    void toLogin(){
        if(!check())return;
        Map<String,String> params = new HashMap<>();
        if(isPswLogin){
            String psw;
            try {
                // Only the shaEncode result is sent. If encoding throws, the method returns
                // without sending a request or showing a message.
                psw = SecuritySHA1Utils.shaEncode(this.pswEditText.getText().toString());
            }catch (Exception e){
                return;
            }
            params.put("Mobile",phone1EditText.getText().toString());
            params.put("OprPass",psw);
            params.put("LoginWay","1");
            params.put("VerifCodeVal","");
        }else {
            params.put("Mobile",phone2EditText.getText().toString());
            params.put("VerifCodeVal",smscodeEditText.getText().toString());
            params.put("LoginWay","2");
            params.put("OprPass","");
        }
        IonUtils.getJsonResult(context, NetWork.UserLogin, params, new JsonCallBack() {
            @Override
            public void onCompleted(String errormsg, JsonObject data) {
                if(data!=null){
                    // Stores the response's Data object as the current user, then hands control to
                    // the hosting LoginActivity via getUserInfo().
                    UserDefault.def(context).setUserInfo(data.get("Data").getAsJsonObject());
                    ((LoginActivity)context).getUserInfo();
                }else {
                    handleError(errormsg);
                }
            }
        });

    }

    /**
     * Validates only the visible form and stops at the first problem; for an empty field the
     * field's hint is shown as the message. Example: in SMS mode with a 10-digit number and a code
     * filled in, it fails at the length test. Fields that all pass still fail while the agreement
     * is unticked.
     */
    boolean check(){
        if(isPswLogin){
            if(TextUtils.isEmpty(phone1EditText.getText())){
                handleError(phone1EditText.getHint().toString());
                return false;
            }
            if(TextUtils.isEmpty(pswEditText.getText())){
                handleError(pswEditText.getHint().toString());
                return false;
            }
            // Only the length is tested here; isPhoneLegal is not applied to the number before
            // login.
            if(phone1EditText.getText().length()!=11){
                handleError("请输入正确的手机号");
                return false;
            }
        }else {
            if(TextUtils.isEmpty(phone2EditText.getText())){
                handleError(phone2EditText.getHint().toString());
                return false;
            }
            if(TextUtils.isEmpty(smscodeEditText.getText())){
                handleError(smscodeEditText.getHint().toString());
                return false;
            }
            if(phone2EditText.getText().length()!=11){
                handleError("请输入正确的手机号");
                return false;
            }
        }
        // Shows a non-cancelable dialog whose positive button ticks the box. This call has already
        // returned false, so the user must tap confirm again after agreeing.
        if(!isAgree){
            new AlertDialog.Builder(context).setTitle("提示").setMessage("使用此应用，请勾选服务协议与隐私协议").setPositiveButton("同意并勾选", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SetIsAgree(true);
                }
            }).setNegativeButton("取消",null).setCancelable(false).create().show();
            return false;
        }
        return true;
    }

}
