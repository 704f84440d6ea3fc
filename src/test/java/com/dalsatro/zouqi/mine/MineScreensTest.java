/*
 * Drives the app's "mine" screens under Robolectric: it opens each activity, reads its header
 * title and taps views by their visible text through Screens. Navigation is checked by taking the
 * intent a tap started with next and then opening the named activity from that intent, so each
 * following screen is real and can be tapped in turn. Finishing is read from isFinishing, and
 * results are read from the shadow's result code and result intent. ApiServer.shared() is called
 * before every test, ahead of any screen being opened.
 */
package com.dalsatro.zouqi.mine;

import static com.dalsatro.zouqi.TestSupport.next;
import static com.dalsatro.zouqi.TestSupport.open;
import static com.dalsatro.zouqi.mine.Screens.shows;
import static com.dalsatro.zouqi.mine.Screens.tap;
import static com.dalsatro.zouqi.mine.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.coment.InputNumActivity;
import com.dalsatro.zouqi.activity.coment.InputStringActivity;
import com.dalsatro.zouqi.activity.main.SearchCityActivity;
import com.dalsatro.zouqi.activity.main.SearchTalentActivity;
import com.dalsatro.zouqi.activity.message.ChoosePayMethodActivity;
import com.dalsatro.zouqi.activity.mine.AddBankAccountActivity;
import com.dalsatro.zouqi.activity.mine.IncomeDetailsActivity;
import com.dalsatro.zouqi.activity.mine.MineInfoActivity;
import com.dalsatro.zouqi.activity.mine.MyMoneyAccountActivity;
import com.dalsatro.zouqi.activity.mine.MyPlayMethodActivity;
import com.dalsatro.zouqi.activity.mine.MyPlayMethodDetailActivity;
import com.dalsatro.zouqi.activity.mine.MyServiceActivity;
import com.dalsatro.zouqi.activity.mine.PlayMothodDetailActivity;
import com.dalsatro.zouqi.activity.mine.PreviewMyServiceActivity;
import com.dalsatro.zouqi.activity.mine.TakeCashActivity;
import com.dalsatro.zouqi.activity.personal.AddPlayingMethodActivity;
import com.dalsatro.zouqi.activity.personal.OrdersManageActivity;
import com.dalsatro.zouqi.activity.tobetalent.ApplyTalentFirstActivity;
import com.dalsatro.zouqi.activity.tobetalent.ApplyTalentSecondActivity;
import com.dalsatro.zouqi.activity.tobetalent.TalentIntroActivity;
import com.dalsatro.zouqi.activity.user.UserInfoActivity;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @Before
    public void server() {
        ApiServer.shared();
    }

    /**
     * Builds a fresh row through the adapter with no view to recycle, then reads the text of that
     * row's child with the given id. The position must be below getCount(), so with five entries
     * the last readable row is 4.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void becomeTalentLeadsThroughTheIntroToBothApplySteps() {
        MainActivity main = open(MainActivity.class);
        // The mine tab is clicked first, then the become-talent entry, and the intro activity is
        // then opened from the intent that click started.
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_become_talent).performClick();
        TalentIntroActivity intro = open(TalentIntroActivity.class, next(TalentIntroActivity.class));
        assertEquals("成为达人", title(intro));
        // The intro's third content string comes from resources, and shows needs an exact match,
        // so that whole string must be the text of a single TextView.
        assertTrue(shows(intro, intro.getString(R.string.text_talent_intro_content3)));
        // Each tap only starts an intent; the next screen is opened from it explicitly before it
        // can be tapped.
        tap(intro, "申请成为达人");
        ApplyTalentFirstActivity first = open(ApplyTalentFirstActivity.class, next(ApplyTalentFirstActivity.class));
        assertEquals("申请达人", title(first));
        tap(first, "下一步");
        open(ApplyTalentSecondActivity.class, next(ApplyTalentSecondActivity.class));
    }

    @Test
    public void playMethodAndServiceListsShowTheirEntriesAndAddOpensTheForm() {
        MyPlayMethodActivity methods = open(MyPlayMethodActivity.class);
        ListView list = methods.findViewById(R.id.lv_play_method);
        assertEquals("我的玩法", title(methods));
        // Five entries in all; row 4 is the last, and its title, price and tag are compared
        // exactly, currency sign included.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("我的玩法", row(list, 4, R.id.tv_title));
        assertEquals("￥12.5", row(list, 4, R.id.tv_price));
        assertEquals("分类", row(list, 4, R.id.tv_tag));
        tap(methods, "添加");
        assertEquals("添加玩法", title(open(AddPlayingMethodActivity.class, next(AddPlayingMethodActivity.class))));
        // The header image button acts as back: clicking it must finish the list activity.
        methods.findViewById(R.id.header_ib_imagebutton).performClick();
        assertTrue(methods.isFinishing());

        MyServiceActivity services = open(MyServiceActivity.class);
        // The service screen reuses the lv_play_method list id, and its list holds twelve entries.
        assertEquals(12, ((ListView) services.findViewById(R.id.lv_play_method)).getAdapter().getCount());
        services.findViewById(R.id.header_ib_imagebutton).performClick();
        assertTrue(services.isFinishing());
    }

    @Test
    public void addBankAccountAsksForTheCardNumber() {
        AddBankAccountActivity add = open(AddBankAccountActivity.class);
        assertEquals("添加银行卡", title(add));
        tap(add, "添加");
        // The toast is compared character for character with what the app shows after 添加 is tapped
        // with no card number entered.
        assertEquals("请输入银行卡好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputNumRefusesEmptyZeroAndSixDigitsAndReturnsTheNumber() {
        // The TITLE extra becomes the header title, as the next assertion checks.
        InputNumActivity input = open(InputNumActivity.class, new Intent().putExtra(InputNumActivity.TITLE, "人数"));
        assertEquals("人数", title(input));
        EditText edit = input.findViewById(R.id.edt_input_num);
        // Refused values are empty, zero and a six-digit number. The toast is reset first so the
        // assertion sees this tap's toast, the value itself is the assertion message naming the
        // failing input, and the activity must stay open.
        for (String refused : new String[] {"", "0", "123456"}) {
            ShadowToast.reset();
            edit.setText(refused);
            tap(input, "确定");
            assertEquals(refused, "请输入合理数字", ShadowToast.getTextOfLatestToast());
            assertFalse(input.isFinishing());
        }
        // Five digits are accepted: the activity finishes with RESULT_OK and the number as the int
        // extra num. The default 0 passed to getIntExtra would surface if that extra were missing.
        edit.setText("12345");
        tap(input, "确定");
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals(12345, shadowOf(input).getResultIntent().getIntExtra("num", 0));
    }

    @Test
    public void theOtherMineScreensOpen() {
        MyMoneyAccountActivity money = open(MyMoneyAccountActivity.class);
        assertEquals("我的余额", title(money));
        // Tapping 提现 on the balance screen starts TakeCashActivity, which is opened here only to
        // check its title.
        tap(money, "提现");
        assertEquals("提现", title(open(TakeCashActivity.class, next(TakeCashActivity.class))));
        // These screens are opened with no extras and must still fill their header title.
        assertEquals("修改资料", title(open(InputStringActivity.class)));
        assertEquals("选择城市", title(open(SearchCityActivity.class)));
        UserInfoActivity user = open(UserInfoActivity.class);
        assertEquals("我", title(user));
        // Neither this tap nor the two appointment taps below may finish the user or play screen;
        // the single check after them asserts both at once.
        tap(user, "查看可服务时间");
        PlayMothodDetailActivity play = open(PlayMothodDetailActivity.class);
        tap(play, "接受预约");
        tap(play, "拒绝预约");
        assertFalse(user.isFinishing() || play.isFinishing());
        // These screens need no extras, and each must open without finishing itself. asSubclass
        // narrows the element type to an Activity subclass for open and throws for a class that is
        // not an activity, and the class name labels a failure.
        Class<?>[] screens = {IncomeDetailsActivity.class, MineInfoActivity.class, PlayMothodDetailActivity.class,
                PreviewMyServiceActivity.class, ChoosePayMethodActivity.class, MyPlayMethodDetailActivity.class,
                OrdersManageActivity.class, SearchTalentActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class));
            assertFalse(screen.getName(), activity.isFinishing());
        }
    }
}
