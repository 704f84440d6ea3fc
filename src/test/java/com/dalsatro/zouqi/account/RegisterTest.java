/*
 * Robolectric tests of registering: LoginOrRegistActivity opens PhoneRegistActivity, which asks
 * the stub server for an SMS code and opens CodeAndPwdActivity, where the code and password create
 * the account. The tests read the real code from the server with lastCode and check the server's
 * records and the stored current user. They also cover the refusals and the resend countdown,
 * which is driven by advancing the main looper's clock.
 */
package com.dalsatro.zouqi.account;

import static com.dalsatro.zouqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.user.CodeAndPwdActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.activity.user.PhoneRegistActivity;
import com.dalsatro.zouqi.activity.user.RegistSetUserInfoActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private ApiServer server;

    /**
     * Looks up the shared server before each test.
     */
    @Before
    public void server() {
        server = ApiServer.shared();
    }

    /** 注册 → phone → the code the server sent; returns the code-and-password screen. */
    private CodeAndPwdActivity askCode(String phone) {
        LoginOrRegistActivity start = open(LoginOrRegistActivity.class, new Intent());
        tap(start, R.id.btn_regist);
        PhoneRegistActivity phoneScreen = open(PhoneRegistActivity.class, next(PhoneRegistActivity.class));
        type(phoneScreen, R.id.edtPhone, phone);
        tap(phoneScreen, R.id.btn_regist);
        // The screen is built from the intent the phone screen started, after the code request has
        // been made for this phone.
        return open(CodeAndPwdActivity.class, next(CodeAndPwdActivity.class));
    }

    @Test
    public void registerStoresTheUserWithTokenAndAsksForTheProfile() {
        String phone = "13700030001";
        CodeAndPwdActivity codeScreen = askCode(phone);
        // lastCode is read only after askCode, so it is the code that request produced.
        type(codeScreen, R.id.edt_code, server.lastCode(phone));
        type(codeScreen, R.id.edtPwd, "secret1");
        tap(codeScreen, R.id.btn_regist);

        next(RegistSetUserInfoActivity.class);
        assertTrue(server.checkPassword(phone, "secret1"));
        User stored = UserManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser();
        assertEquals(phone, stored.getPhoneNumber());
        // The stored UserId must be the one the server assigned to this phone.
        assertEquals(server.user(phone).get("UserId").getAsString(), stored.getUserId());
        assertTrue(server.tokenValid(stored.getToken()));
        assertNull(stored.getPassword());
    }

    @Test
    public void emptyFieldsAndWrongCodeCreateNobody() {
        String phone = "13700030002";
        PhoneRegistActivity phoneScreen = open(PhoneRegistActivity.class, new Intent());
        // With the phone field empty the app only toasts; no code screen opens.
        tap(phoneScreen, R.id.btn_regist);
        toast("请输入电话");

        CodeAndPwdActivity codeScreen = askCode(phone);
        // Password without a code is refused before anything is sent.
        type(codeScreen, R.id.edtPwd, "secret1");
        tap(codeScreen, R.id.btn_regist);
        toast("请输入验证码");

        // Picks a code that surely differs from the real one: if the sent code is 000000 it uses
        // 111111, otherwise 000000.
        String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
        type(codeScreen, R.id.edt_code, wrong);
        tap(codeScreen, R.id.btn_regist);
        toast("验证码错误");
        // No account exists for the phone after the refusals.
        assertNull(server.user(phone));
    }

    @Test
    public void phoneAlreadyRegisteredIsRefused() {
        String phone = "13700030003";
        // The phone is registered first with first1; the later attempt with second2 is refused and
        // the first password still works.
        TestSupport.registerAndLogin(phone, "first1");
        CodeAndPwdActivity codeScreen = askCode(phone);
        type(codeScreen, R.id.edt_code, server.lastCode(phone));
        type(codeScreen, R.id.edtPwd, "second2");
        tap(codeScreen, R.id.btn_regist);
        toast("该手机号已注册");
        assertTrue(server.checkPassword(phone, "first1"));
    }

    @Test
    public void resendCountsDownFromSixtyAndSendsANewCode() {
        String phone = "13700030004";
        CodeAndPwdActivity codeScreen = askCode(phone);
        Button resend = codeScreen.findViewById(R.id.btn_resend);
        assertTrue(resend.getText().toString().matches("重新发送\\(\\d+\\)"));
        // Advancing the clock 58 s runs the countdown ticks; the button is still disabled, so the
        // countdown lasts longer than 58 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(resend.isEnabled());

        // Three more seconds, 61 in all, pass the sixty-second mark, so the label drops its
        // counter and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());

        resend.performClick();
        // After a resend the success toast shows and the countdown restarts at once.
        toast("获取成功");
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("重新发送\\(\\d+\\)"));
        // lastCode now returns the resent code, and registering with it succeeds.
        type(codeScreen, R.id.edt_code, server.lastCode(phone));
        type(codeScreen, R.id.edtPwd, "secret1");
        tap(codeScreen, R.id.btn_regist);
        next(RegistSetUserInfoActivity.class);
    }
}
