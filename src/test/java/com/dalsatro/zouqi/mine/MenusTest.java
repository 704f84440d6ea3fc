/*
 * Opens MainActivity, slides out its left or right drawer and taps each row. It expects
 * PersonalAccountFragment on the left and SettingFragment on the right, and checks the screen each
 * row starts. openMenu sets the main and drawer fields the tests use afterwards, so each test
 * calls it before touching them. The logout tests also ask the shared ApiServer whether the
 * session token is still valid after the confirm dialog is declined or accepted.
 */
package com.dalsatro.zouqi.mine;

import static com.dalsatro.zouqi.TestSupport.next;
import static com.dalsatro.zouqi.mine.Screens.tap;
import static com.dalsatro.zouqi.mine.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import android.view.View;
import android.widget.ListView;

import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.main.PersonalAccountFragment;
import com.dalsatro.zouqi.activity.mine.AddBankAccountActivity;
import com.dalsatro.zouqi.activity.mine.MyMoneyAccountActivity;
import com.dalsatro.zouqi.activity.mine.MyPlayMethodActivity;
import com.dalsatro.zouqi.activity.mine.MyServiceActivity;
import com.dalsatro.zouqi.activity.personal.PersonalInfoActivity;
import com.dalsatro.zouqi.activity.setting.BindSocialAccountActivity;
import com.dalsatro.zouqi.activity.setting.FeedbackActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.fragment.main.SettingFragment;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private ApiServer server;
    private MainActivity main;
    private DrawerLayout drawer;

    @Before
    public void server() {
        server = ApiServer.shared();
    }

    /** Starts the main screen and slides out one of its menus; returns the menu's view. */
    private View openMenu(int gravity) {
        // Waits for the home list's adapter as the sign that the main screen has loaded.
        main = TestSupport.open(MainActivity.class);
        TestSupport.until(() -> ((ListView) main.findViewById(R.id.lv_home)).getAdapter() != null);
        drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(gravity, false);
        assertTrue(drawer.isDrawerOpen(gravity));
        // START maps to left_menu, and any other gravity maps to right_menu.
        return main.findViewById(gravity == GravityCompat.START ? R.id.left_menu : R.id.right_menu);
    }

    /**
     * Clicks a row by id and passes the class it should start to TestSupport.next.
     */
    private static void tapRow(View menu, int row, Class<?> opens) {
        menu.findViewById(row).performClick();
        next(opens);
    }

    @Test
    public void leftMenuIsThePersonalAccountWhoseRowsOpenItsScreens() {
        View menu = openMenu(GravityCompat.START);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.left_menu) instanceof PersonalAccountFragment);
        assertEquals("个人中心", title(menu));
        tapRow(menu, R.id.layout_user_info, PersonalInfoActivity.class);
        tapRow(menu, R.id.layout_service, MyServiceActivity.class);
        tapRow(menu, R.id.layout_bank_account, MyMoneyAccountActivity.class);
        tapRow(menu, R.id.layout_add_bank_account, AddBankAccountActivity.class);
        tapRow(menu, R.id.layout_my_play_mothod, MyPlayMethodActivity.class);

        // The one-element array lets the anonymous listener record the latest drawer state.
        int[] slide = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                slide[0] = state;
            }
        });
        menu.findViewById(R.id.header_layout_imagebuttonlayout).performClick();
        // The header button must start closing the drawer with animation, which gives
        // STATE_SETTLING, and must not finish the main screen.
        assertEquals("the menu slides shut", DrawerLayout.STATE_SETTLING, slide[0]);
        assertFalse(main.isFinishing());
    }

    @Test
    public void rightMenuIsTheSettingsAndLogoutAsksThenLogsOutAtTheServer() {
        // Registers and logs in first, so logout has a session whose token the server can check.
        User user = TestSupport.registerAndLogin("13900080101", "secret1");
        View menu = openMenu(GravityCompat.END);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.right_menu) instanceof SettingFragment);
        assertEquals("设置", title(menu));
        tapRow(menu, R.id.layout_feedback, FeedbackActivity.class);
        tapRow(menu, R.id.layout_bind_social, BindSocialAccountActivity.class);
        tapRow(menu, R.id.layout_user_info, PersonalInfoActivity.class);
        menu.findViewById(R.id.layout_update_app).performClick();
        // Tapping the update row is expected to show a toast saying the app is current.
        TestSupport.toast("当前已经是最新版本!");

        tap(menu, "注销");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the confirm dialog must leave the session valid at the server.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(server.tokenValid(user.getToken()));

        tap(menu, "注销");
        // Confirming logs out: the login chooser opens, the main screen finishes, and the server
        // no longer accepts the token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginOrRegistActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(server.tokenValid(user.getToken()));
    }

    @Test
    public void logoutWithAnExpiredSessionStillSignsOutHere() {
        User user = TestSupport.registerAndLogin("13900080102", "secret1");
        String token = user.getToken();
        // The saved user now carries a token the server never issued, while the real one is kept
        // aside in token.
        user.setToken("expired-8-0102");
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        View menu = openMenu(GravityCompat.END);
        tap(menu, "注销");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginOrRegistActivity.class);
        assertTrue(main.isFinishing());
        // Logout still signs out on the device, and the token the server did issue stays valid
        // there.
        assertTrue(server.tokenValid(token));
    }
}
