/*
 * Runs the registration screen, where the user enters a phone number, an SMS code, the password
 * twice and a name, requests a code, and submits. Taps go to click(), which toggles the agreement
 * flag, opens the agreement or privacy page through the hosting LoginActivity, goes back, or calls
 * toRegist(). toRegist() runs check(), encodes the password with shaEncode, and posts the form to
 * the registration endpoint. On success it stores the returned Data in UserDefault as the user and
 * hands control to LoginActivity.getUserInfo().
 */
package com.seldato.task.peilian.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class RegistFragment extends SmsFragment {

    @BindView(R.id.navi)
    NaviBar naviBar;
    @BindView(R.id.agree)
    ImageButton agree;
    @BindView(R.id.phone)
    EditText phoneText;
    @BindView(R.id.smscode)
    EditText smscodeText;
    @BindView(R.id.sendsms)
    TextView sendsms;
    @BindView(R.id.psw)
    EditText pswText;
    @BindView(R.id.psw2)
    EditText psw2Text;
    @BindView(R.id.name)
    EditText nameText;
    /**
     * Agreement tick state; check() blocks registration while it is false.
     */
    private boolean isAgree=false;

    /**
     * The context must be a LoginActivity, because several click cases cast it to that type.
     */
    public static RegistFragment newInstance(Context context){
        RegistFragment fragment=new RegistFragment();
        fragment.context=context;
        return fragment;
    }

    @Override
    TextView getSmsTextView() {
        return sendsms;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The send-code button and the back arrow use OnMultiClickListener set here rather than
        // the @OnClick handler.
        sendsms.setOnClickListener(new OnMultiClickListener() {  //发送验证码
            @Override
            public void onMultiClick(View v) {
                sendSms();
            }
        });
        naviBar.leftBar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * Keeps the flag and the box image in step. It is called with the negated flag on a tap, and
     * with true from check()'s dialog.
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
     * The IDs listed here must match the cases below; an ID with no case does nothing when tapped.
     */
    @OnClick({R.id.agree,R.id.agree2,R.id.confirm,R.id.tologin,R.id.privaty,R.id.agreeurl})
    void click(View v){
        switch (v.getId()){
            case R.id.agreeurl:
                ((LoginActivity)context).toRegistAgreement("注册协议");
                break;
            case R.id.agree:
            case R.id.agree2:
                SetIsAgree(!isAgree);
                break;
            case R.id.privaty:
                ((LoginActivity)context).toPrivaty();
                break;
            case R.id.tologin:
                ((LoginActivity)context).onBackPressed();
                break;
            case R.id.confirm:
                toRegist();
                break;
        }
    }

    /**
     * Same flow as the login screen, but it sends Register for phoneText. A request is made only
     * for a number that isPhoneLegal accepts.
     */
    void sendSms(){
        if(TextUtils.isEmpty(phoneText.getText()) && phoneText.getText().toString().length()!=11){
            handleError("请输入正确手机号码");
            return;
        }
        if(!PhoneFormatCheckUtils.isPhoneLegal(phoneText.getText().toString())){
            handleError("请输入正确手机号码");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("BusTypeKeyVal","Register");
        params.put("Mobile",phoneText.getText().toString());
        IonUtils.getJsonResult(context, NetWork.SMSVerifCodeServ, params, new JsonCallBack() {
            @Override
            public void onCompleted(String errormsg, JsonObject data) {
                // On success it disables and greys the button and posts message 60 to the
                // inherited mHandler after one second. On failure the button stays enabled and
                // errormsg is shown.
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

    /**
     * Checks run in a fixed order and stop at the first failure, so an empty field, reported by
     * its hint, is caught before the length and match rules. Example: an 11-digit phone, a code,
     * passwords abc12 and abc12, and a 2-character name pass every check up to the 6-character
     * minimum, which fails because abc12 has 5 characters.
     */
    boolean check(){
        if(TextUtils.isEmpty(phoneText.getText())){
            handleError(phoneText.getHint().toString());
            return false;
        }
        if(TextUtils.isEmpty(smscodeText.getText())){
            handleError(smscodeText.getHint().toString());
            return false;
        }
        if(TextUtils.isEmpty(pswText.getText())){
            handleError(pswText.getHint().toString());
            return false;
        }
        if(TextUtils.isEmpty(psw2Text.getText())){
            handleError(psw2Text.getHint().toString());
            return false;
        }
        // The name needs at least 2 characters; a 1-character name shows the name field's hint as
        // the error.
        if(nameText.getText().length()<2){
            handleError(nameText.getHint().toString());
            return false;
        }
        if(phoneText.getText().length()!=11){
            handleError("请输入正确的手机号");
            return false;
        }
        if(pswText.getText().toString().length()<6){
            handleError("密码至少6位！");
            return false;
        }
        // The two passwords are compared as exact strings, so a difference in case or an extra
        // space counts as a mismatch.
        if(!psw2Text.getText().toString().equals(pswText.getText().toString())){
            handleError("两次密码不一致！");
            return false;
        }
        // The agreement is checked last. The dialog's positive button ticks the box, but the user
        // must tap confirm again afterwards.
        if(!isAgree){
            new AlertDialog.Builder(context).setTitle("提示").setMessage("使用此应用，请勾选注册协议与隐私协议").setPositiveButton("同意并勾选", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SetIsAgree(true);
                }
            }).setNegativeButton("取消",null).setCancelable(false).create().show();
            return false;
        }
        return true;
    }

    /**
     * The request is built only after validation and encoding both succeed. An encoding exception
     * ends the method with no request and no message.
     */
    void toRegist(){
        if(!check())return;
        String psw;
        try {
            psw = SecuritySHA1Utils.shaEncode(this.pswText.getText().toString());
        }catch (Exception e){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("Mobile",phoneText.getText().toString());
        // Only the encoded password is sent; psw2Text is used solely for the match check.
        params.put("OprPass",psw);
        params.put("VerifCodeVal",smscodeText.getText().toString());
        params.put("RegisterName",nameText.getText().toString());

        IonUtils.getJsonResult(context, NetWork.UserReg, params, new JsonCallBack() {
            @Override
            public void onCompleted(String errormsg, JsonObject data) {
                if(data!=null){
                    // Stores the response's Data object as the current user in UserDefault, then
                    // lets LoginActivity continue via getUserInfo().
                    UserDefault.def(context).setUserInfo(data.get("Data").getAsJsonObject());
                    ((LoginActivity)context).getUserInfo();
                }else {
                    handleError(errormsg);
                }
            }
        });
    }
}
