/*
 * Drives the login screen end to end under Robolectric: each test opens it from the home screen's
 * header and fills the password, SMS, register or reset form through view ids. It then checks
 * toasts, dialogs, started intents and the logged-in user against the test server. The helpers
 * share two fields, main and login, which openLogin sets, so openLogin must run before any helper
 * that reads them. Main is paused and stopped while login runs, and homeUserName restarts it to
 * read the header once login finishes. countdownRunsFromSend advances the main looper's clock, so
 * sixty-second countdowns run at once.
 */
package com.seldato.task.peilian.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.network.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * An eleven-digit number the register tests sign up; its code is read from the server under
     * the Register purpose, and the tests expect the server not to hold it yet.
     */
    private static final String NEW_MOBILE = "13900001111";

    private ActivityController<MainActivity> main;
    private LoginActivity login;

    /** Starts the home screen and opens login from it, as a logged-out tap on its header does. */
    private void openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the home screen time to finish its startup work before its header is tapped.
        idle(300);
        // Logged out, a tap on the name in the home header starts LoginActivity; the started
        // intent is captured and replayed into a real LoginActivity below.
        homeView(R.id.username).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping main here is what lets homeUserName later restart and resume it,
        // the path the home screen follows when login ends.
        main.pause().stop();
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle(100);
    }

    /**
     * Fails, naming the tag, if the fragment is missing or hidden, so each lookup also proves
     * which form is on screen.
     */
    private Fragment shown(String tag) {
        Fragment fragment = login.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, fragment != null && fragment.isVisible());
        return fragment;
    }

    private View view(Fragment fragment, int id) {
        // Assumes the fragment has a view; a fragment with none makes getView return null and this
        // lookup throw.
        return fragment.getView().findViewById(id);
    }

    private void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    private void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
        idle(50);
    }

    private String clickForToast(Fragment fragment, int id) {
        // Clears earlier toasts so the returned text belongs to this tap; it is null if the tap
        // shows none.
        ShadowToast.reset();
        click(fragment, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    private void countdownRunsFromSend(TextView button) {
        // Expects the send button already tapped: disabled at once, 60s after one second of looper
        // time, 1s after 59 more, and one further second restores the send label and enables it,
        // 61 seconds in all.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    private String homeUserName() {
        // Resumes the stopped home screen and waits until its header leaves the logged-out label,
        // so the name returned is the one loaded after login.
        main.restart().resume();
        waitFor(() -> !"未登录".equals(homeName()));
        return homeName();
    }

    private String homeName() {
        return ((TextView) homeView(R.id.username)).getText().toString();
    }

    private View homeView(int id) {
        return main.get().getSupportFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(id);
    }

    @Test
    public void passwordLoginFromHomeShowsTheUserName() {
        openLogin();
        Fragment form = shown("LoginFragment");
        type(form, R.id.phone1, DEMO_MOBILE);
        type(form, R.id.psw, DEMO_PASSWORD);
        // Ticking agree first keeps the agreement dialog away; success ends with the login
        // activity finishing itself.
        click(form, R.id.agree);
        click(form, R.id.confirm);
        waitFor(login::isFinishing);
        assertTrue(user().isLogin());
        assertEquals(1001, (int) user().getUid());
        assertEquals("演示学员", homeUserName());
        // a new token replaces the session's
        user().setToken("fresh");
        assertEquals("fresh", user().getToken());
    }

    @Test
    public void passwordLoginChecksItsInputAndTheServerAnswer() {
        openLogin();
        Fragment form = shown("LoginFragment");
        // The checks run in a fixed order: an empty phone is reported before an empty password,
        // and the phone format only once both are filled, which is why one field is filled between
        // taps.
        assertEquals("请输入手机号码", clickForToast(form, R.id.confirm));
        // Ten digits, so once the password is in, only the format check fails.
        type(form, R.id.phone1, "1380013800");
        assertEquals("请输入密码", clickForToast(form, R.id.confirm));
        type(form, R.id.psw, "654321");
        assertEquals("请输入正确的手机号", clickForToast(form, R.id.confirm));
        type(form, R.id.phone1, DEMO_MOBILE);

        // With valid input but agree unticked the tap shows the agreement dialog instead of a
        // toast; accepting it raises no toast, and the next tap gets past the agreement check with
        // no tap on agree.
        ShadowToast.reset();
        click(form, R.id.confirm);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用此应用，请勾选服务协议与隐私协议", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertNull(ShadowToast.getTextOfLatestToast());

        // This pair reaches the server, which rejects it; the user stays logged out and the form
        // stays open.
        click(form, R.id.confirm);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(user().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        openLogin();
        Fragment form = shown("LoginFragment");
        // The SMS layout has its own phone field, phone2, and its own agreement box, agree2.
        click(form, R.id.smsbtn);
        assertEquals(View.VISIBLE, view(form, R.id.smsloginview).getVisibility());
        assertEquals(View.GONE, view(form, R.id.pswloginview).getVisibility());
        type(form, R.id.phone2, DEMO_MOBILE);
        click(form, R.id.sendsms);
        // The code exists on the server once the send request lands; the countdown is checked from
        // the send tap.
        waitFor(() -> server.codeFor(DEMO_MOBILE, "Login") != null);
        countdownRunsFromSend((TextView) view(form, R.id.sendsms));

        String code = server.codeFor(DEMO_MOBILE, "Login");
        // Picks a code sure to differ from the real one: if the server issued 000000 the test
        // types 111111, otherwise 000000.
        type(form, R.id.smscode, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.agree2);
        ShadowToast.reset();
        click(form, R.id.confirm);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(user().isLogin());

        // The same form with the right code logs in and the header shows the demo account's name.
        type(form, R.id.smscode, code);
        click(form, R.id.confirm);
        waitFor(login::isFinishing);
        assertEquals("演示学员", homeUserName());
    }

    @Test
    public void registerFromTheLoginFormLogsTheNewUserIn() {
        openLogin();
        // toregist swaps the registration fragment, tagged RegistFragment, in place of the login
        // form inside the same activity.
        click(shown("LoginFragment"), R.id.toregist);
        Fragment form = shown("RegistFragment");
        type(form, R.id.phone, NEW_MOBILE);
        click(form, R.id.sendsms);
        waitFor(() -> server.codeFor(NEW_MOBILE, "Register") != null);
        type(form, R.id.smscode, server.codeFor(NEW_MOBILE, "Register"));
        type(form, R.id.name, "新学员");
        type(form, R.id.psw, "abcdef");
        type(form, R.id.psw2, "abcdef");
        click(form, R.id.agree);
        click(form, R.id.confirm);
        waitFor(login::isFinishing);
        assertEquals("新学员", homeUserName());
        // The stored profile keeps the number used to sign up.
        assertEquals(NEW_MOBILE, user().getUserData().Mobile);
    }

    @Test
    public void registerChecksItsInputAndRefusesAKnownNumber() {
        openLogin();
        click(shown("LoginFragment"), R.id.toregist);
        Fragment form = shown("RegistFragment");
        // Each confirm stops at one rule in turn: a one-character name, then a three-character
        // password, then mismatched passwords, then the unticked agreement; the typed code is
        // never reached.
        type(form, R.id.phone, NEW_MOBILE);
        type(form, R.id.smscode, "123456");
        type(form, R.id.psw, "abc");
        type(form, R.id.psw2, "abc");
        type(form, R.id.name, "新");
        assertEquals("请输入学员姓名（至少2个字）", clickForToast(form, R.id.confirm));
        type(form, R.id.name, "新学员");
        assertEquals("密码至少6位！", clickForToast(form, R.id.confirm));
        type(form, R.id.psw, "abcdef");
        assertEquals("两次密码不一致！", clickForToast(form, R.id.confirm));
        type(form, R.id.psw2, "abcdef");
        ShadowToast.reset();
        click(form, R.id.confirm);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用此应用，请勾选注册协议与隐私协议", shadowOf(dialog).getMessage().toString());
        // The agreement dialog takes the place of a toast, so none is shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A number the server already holds: send is refused with a toast, no register code is
        // stored and the button stays enabled, so no countdown starts.
        type(form, R.id.phone, DEMO_MOBILE);
        ShadowToast.reset();
        click(form, R.id.sendsms);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertTrue(view(form, R.id.sendsms).isEnabled());
        assertNull(server.codeFor(DEMO_MOBILE, "Register"));

        // tologin brings the login form back inside the same activity instead of finishing it.
        click(form, R.id.tologin);
        shown("LoginFragment");
        assertFalse(login.isFinishing());

        // three screens deep and back twice: the next screen covers the login form again
        login.showFragment("RegistFragment");
        login.showFragment("EditPasswordFragment");
        idle(50);
        login.onBackPressed();
        login.onBackPressed();
        shown("LoginFragment");
        login.showFragment("RegistFragment");
        idle(50);
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("LoginFragment").isHidden());
    }

    @Test
    public void forgotPasswordOpensTheResetPageAndTheResetFormCountsDown() {
        openLogin();
        click(shown("LoginFragment"), R.id.forgetpsw);
        // forgetpsw shows no fragment; it starts a web page activity with the reset page's url and
        // title as extras.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/studchangepsw.html"));
        assertEquals("忘记密码", page.getStringExtra("title"));

        // A path extra makes LoginActivity open on the named fragment, here the reset form,
        // reached without the web page.
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("path", "EditPasswordFragment")).setup().get();
        idle(100);
        Fragment form = shown("EditPasswordFragment");
        // Send checks the phone before anything else: empty first, then a number not taken as a
        // mobile, this one starting with 2.
        assertEquals("请输入手机号码", clickForToast(form, R.id.sendsms));
        idle(1000);
        type(form, R.id.phone, "23800138000");
        assertEquals("请输入正确手机号码", clickForToast(form, R.id.sendsms));
        idle(1000);
        type(form, R.id.phone, DEMO_MOBILE);
        click(form, R.id.sendsms);
        // A valid number starts the same 61-second countdown as the SMS login form.
        countdownRunsFromSend((TextView) view(form, R.id.sendsms));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        openLogin();
        Fragment form = shown("LoginFragment");
        assertPage(form, R.id.agreeurl, NetWork.PLXY, "服务协议");
        assertPage(form, R.id.privaty, NetWork.Userpriaty, "隐私协议");
        click(form, R.id.toregist);
        assertPage(shown("RegistFragment"), R.id.agreeurl, NetWork.UserRegist, "注册协议");
    }

    private void assertPage(Fragment form, int link, String url, String title) {
        // Taps a link, checks it started WebViewActivity, then builds that activity from the
        // intent to read the url its web view loaded and the title in its navigation bar.
        click(form, link);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(title, ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
    }
}
