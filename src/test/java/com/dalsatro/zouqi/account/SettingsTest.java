/*
 * Robolectric tests of the settings screens against the stub server: changing the password and the
 * nickname, checking the version, the rows that open other screens, and logout, which also ends
 * the token on the server. Tests that need an account register their own phone. Server-wide
 * switches such as the current version and offline mode are reset in finally blocks, so later
 * tests see the defaults again.
 */
package com.dalsatro.zouqi.account;

import static com.dalsatro.zouqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.setting.AboutUsActivity;
import com.dalsatro.zouqi.activity.setting.FeedbackActivity;
import com.dalsatro.zouqi.activity.setting.SettingActivity;
import com.dalsatro.zouqi.activity.user.ChangeNickNameActivity;
import com.dalsatro.zouqi.activity.user.ChangePasswordActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    /**
     * Fills all three fields and taps the header's right text, which acts as the confirm button on
     * this screen.
     */
    private void changePassword(ChangePasswordActivity screen, String old, String new1, String new2) {
        type(screen, R.id.edt_old, old);
        type(screen, R.id.edt_new1, new1);
        type(screen, R.id.edt_new2, new2);
        tap(screen, R.id.header_right_text);
    }

    @Test
    public void changePasswordIsTakenByTheServer() {
        String phone = "13700030201";
        TestSupport.registerAndLogin(phone, "secret1");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, new Intent());
        assertEquals("确定", ((TextView) screen.findViewById(R.id.header_right_text)).getText().toString());
        changePassword(screen, "secret1", "newpass2", "newpass2");
        toast("修改成功");
        // Success both shows the toast and closes the screen; the server then accepts only the new
        // password.
        assertTrue(screen.isFinishing());
        assertTrue(server.checkPassword(phone, "newpass2"));
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheOldPassword() {
        String phone = "13700030202";
        TestSupport.registerAndLogin(phone, "secret1");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, new Intent());
        // Each call fills the fields again, so the message shows which check fails first: old,
        // new, repeat, then a match; for example, secret1, newpass2 and an empty repeat gives the
        // repeat prompt.
        changePassword(screen, "", "", "");
        toast("请输入旧密码");
        changePassword(screen, "secret1", "", "");
        toast("请输入新密码");
        changePassword(screen, "secret1", "newpass2", "");
        toast("请重复新密码");
        changePassword(screen, "secret1", "newpass2", "newpass3");
        toast("两次输入的新密码不一致");
        // Only once every local check passes does the server refuse the wrong old password, and
        // the old password stays valid.
        changePassword(screen, "wrong99", "newpass2", "newpass2");
        toast("修改失败   旧密码错误");
        assertFalse(screen.isFinishing());
        assertTrue(server.checkPassword(phone, "secret1"));
    }

    @Test
    public void changeNicknameIsStoredAfterTheServerTakesIt() {
        String phone = "13700030203";
        User user = TestSupport.registerAndLogin(phone, "secret1");
        ChangeNickNameActivity screen = open(ChangeNickNameActivity.class, new Intent());
        // The field starts with the signed-in user's current nickname.
        assertEquals(user.getNickName(), ((EditText) screen.findViewById(R.id.edt_nick)).getText().toString());
        type(screen, R.id.edt_nick, "小走");
        tap(screen, R.id.header_right_text);
        toast("修改成功");
        // The new nickname is on the server and in the stored user.
        assertEquals("小走", server.user(phone).get("NickName").getAsString());
        assertEquals("小走", users.getCurrentUser().getNickName());
    }

    @Test
    public void checkVersionAsksTheServerWithTheAppsVersion() {
        // No account is made; the version check works without a signed-in user.
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.layout_check_version);
        toast("当前已经是最新版本!");
        // Raising the server's current version to 2 changes the answer from already-latest to a
        // text the app shows in a toast.
        server.setCurrentVersion(2);
        try {
            tap(settings, R.id.layout_check_version);
            toast("走起 1.0：城市、玩法与达人预约");
            server.setOffline(true);
            tap(settings, R.id.layout_check_version);
            toast("服务异常");
        } finally {
            server.setOffline(false);
            server.setCurrentVersion(1);
        }
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutEndsTheSession() {
        String phone = "13700030205";
        User user = TestSupport.registerAndLogin(phone, "secret1");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.layout_change_pwd);
        // next only checks which screen started; the password screen is not built here.
        next(ChangePasswordActivity.class);
        tap(settings, R.id.layout_feed_back);
        open(FeedbackActivity.class, next(FeedbackActivity.class));
        tap(settings, R.id.layout_about);
        AboutUsActivity about = open(AboutUsActivity.class, next(AboutUsActivity.class));
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        tap(settings, R.id.btn_logout);
        // Idling lets the confirmation dialog be shown before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要注销?", shadowOf(dialog).getMessage().toString());
        // The positive button confirms the logout.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        next(LoginOrRegistActivity.class);
        assertNull(users.getCurrentUser());
        // Logout also ends the token on the server, not only on the device.
        assertFalse(server.tokenValid(user.getToken()));

        // the old token is refused: a kept copy of the user can no longer change anything
        users.saveCurrentUser(user);
        // The restored copy still carries the ended token, so the nickname screen sends that
        // token.
        ChangeNickNameActivity screen = open(ChangeNickNameActivity.class, new Intent());
        type(screen, R.id.edt_nick, "小走");
        tap(screen, R.id.header_right_text);
        toast("修改失败  登录已失效,请重新登录");
        // The refused change leaves the nickname unchanged both on the server and on the device.
        assertEquals(user.getNickName(), server.user(phone).get("NickName").getAsString());
        assertEquals(user.getNickName(), users.getCurrentUser().getNickName());
    }
}
