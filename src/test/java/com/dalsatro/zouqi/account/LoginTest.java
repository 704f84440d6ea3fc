/*
 * Robolectric tests of signing in: LoginOrRegistActivity leads to LoginActivity, which checks its
 * fields, signs in at the stub server and either opens MainActivity or, with a from extra of 1,
 * closes both screens and notifies the app's UserStatusListeners. The forgot-password path through
 * GetPasswordBackActivity and ResetPasswordActivity is covered too. Each test uses its own phone,
 * so accounts made by other tests on the shared server do not collide.
 */
package com.dalsatro.zouqi.account;

import static com.dalsatro.zouqi.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.user.GetPasswordBackActivity;
import com.dalsatro.zouqi.activity.user.LoginActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.activity.user.ResetPasswordActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.listener.UserStatusListener;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApiServer server;
    private UserManager users;

    /**
     * Looks up the shared server and the user store of the current Application before each test.
     */
    @Before
    public void server() {
        server = ApiServer.shared();
        users = UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A registered phone whose user is not signed in on the app. */
    private void registered(String phone, String password) {
        TestSupport.registerAndLogin(phone, password);
        // registerAndLogin leaves the user signed in; clearing it keeps the account on the server
        // but leaves nobody current on the app.
        users.clearCurrentUser();
    }

    /**
     * The from value travels through LoginOrRegistActivity; these tests pass 0 when MainActivity
     * should open and 1 when a waiting screen should be notified instead.
     */
    private LoginActivity loginScreen(int from) {
        LoginOrRegistActivity start = open(LoginOrRegistActivity.class, new Intent().putExtra("from", from));
        tap(start, R.id.btn_login);
        // Opening LoginActivity from the intent the button started carries its extras, including
        // from, into the login screen.
        return open(LoginActivity.class, next(LoginActivity.class));
    }

    private void signIn(LoginActivity login, String phone, String password) {
        type(login, R.id.edtPhone, phone);
        type(login, R.id.edtPwd, password);
        // On the login screen the sign-in button has the id btn_regist.
        tap(login, R.id.btn_regist);
    }

    @Test
    public void loginStoresUserAndTokenAndOpensMain() {
        String phone = "13700030101";
        registered(phone, "secret1");
        signIn(loginScreen(0), "+86" + phone, "secret1");   // the same phone, written as registered with +86

        next(MainActivity.class);
        User stored = users.getCurrentUser();
        assertEquals(phone, stored.getPhoneNumber());
        // The stored token must be one the server accepts, not merely present.
        assertTrue(server.tokenValid(stored.getToken()));
        assertNull(stored.getPassword());   // the password is not kept on the device
    }

    /** A screen waiting for a login: its flag turns true on onLogin. */
    private static boolean[] waitForLogin() {
        // A one-element array gives the anonymous listener a flag it can set, since captured
        // locals must be effectively final.
        boolean[] notified = new boolean[1];
        CustomApplcation.getInstance().userStatusListeners.add(new UserStatusListener() {
            public void onLogin() { notified[0] = true; }
            public void onLogout() { }
            public void onFresh() { }
        });
        return notified;
    }

    @Test
    public void loginFromAScreenWaitingForItClosesTheLoginScreensAndNotifies() {
        String phone = "13700030102";
        registered(phone, "secret1");
        boolean[] notified = waitForLogin();
        LoginOrRegistActivity start = open(LoginOrRegistActivity.class, new Intent().putExtra("from", 1));
        tap(start, R.id.btn_login);
        LoginActivity login = open(LoginActivity.class, next(LoginActivity.class));
        signIn(login, phone, "secret1");

        // The sign-in answer arrives asynchronously, so the finishing checks run only after the
        // listener has fired.
        TestSupport.until(() -> notified[0]);
        assertTrue(login.isFinishing());
        assertTrue(start.isFinishing());
        assertEquals(phone, users.getCurrentUser().getPhoneNumber());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        String phone = "13700030103";
        registered(phone, "secret1");
        LoginActivity login = loginScreen(0);
        // The fields are checked in order: with both empty the account prompt comes first, and
        // only once a phone is typed does the password prompt appear.
        tap(login, R.id.btn_regist);
        toast("请输入账号");
        type(login, R.id.edtPhone, phone);
        tap(login, R.id.btn_regist);
        toast("请输入密码");

        signIn(login, phone, "wrong99");
        toast("密码错误");
        // registered() cleared the current user and the refused sign-in stored none, so it is
        // still null and the screen stays open.
        assertNull(users.getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSetsTheNewOneAndLogsIn() {
        String phone = "13700030104";
        registered(phone, "secret1");
        boolean[] notified = waitForLogin();
        // from 1 makes the flow end by notifying the listener and closing the login screen after
        // the reset.
        LoginActivity login = loginScreen(1);
        tap(login, R.id.tv_forget);
        GetPasswordBackActivity getBack = open(GetPasswordBackActivity.class, next(GetPasswordBackActivity.class));
        type(getBack, R.id.edt_phone, phone);
        tap(getBack, R.id.btn_next);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(ResetPasswordActivity.class));
        // lastCode is the code sent when btn_next was tapped on the get-back screen.
        type(reset, R.id.edt_code, server.lastCode(phone));
        type(reset, R.id.edt_pwd, "newpass2");
        tap(reset, R.id.btn_confirm);

        TestSupport.until(() -> notified[0]);
        assertTrue(login.isFinishing());
        // The server now accepts the new password, while the stored user still keeps no password.
        assertTrue(server.checkPassword(phone, "newpass2"));
        User stored = users.getCurrentUser();
        assertNull(stored.getPassword());
        assertTrue(server.tokenValid(stored.getToken()));
    }
}
