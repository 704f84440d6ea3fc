/*
 * Robolectric tests of MainActivity against the shared stub server: the home list's rows, the
 * toast when no server answers, and the mine tab filled from a stored user. Each test builds its
 * own activity. The server's offline switch is shared by every test, so the test that turns it on
 * resets it in a finally block.
 */
package com.dalsatro.zouqi;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.activity.personal.OrdersManageActivity;
import com.dalsatro.zouqi.activity.setting.BindSocialAccountActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Makes sure the shared ApiServer exists before each test builds an activity.
     */
    @Before
    public void server() {
        ApiServer.shared();
    }

    /**
     * Builds a fresh row view for the position through the adapter, with a null convertView, so
     * rows that are not laid out on screen can be checked too.
     */
    private static String cityText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static ListView homeList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_home);
        // Returns once an adapter is set; callers read rows through the adapter, so laid-out
        // children are not needed.
        TestSupport.until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Threads are matched by the class name of Volley's NetworkDispatcher, which is what a started
     * request queue runs its requests on.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void homeListShowsTheServersCities() {
        ListView list = homeList();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("广州", cityText(list, 0, R.id.tv_city));
        assertEquals("2个达人|3个玩法", cityText(list, 0, R.id.tv_desc));
        assertEquals("成都", cityText(list, 2, R.id.tv_city));

        long threads = volleyThreads();   // loading it again starts no more request threads
        homeList();
        homeList();
        // Equal counts show that the two extra activities started no new dispatcher threads, as a
        // second request queue being started would add them.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void homeShowsServiceErrorWhenNoServerAnswers() {
        ApiServer.shared().setOffline(true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polls until the latest toast is the service-error text; the null adapter then shows
            // that no list was bound.
            TestSupport.until(() -> "服务异常".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, ((ListView) activity.findViewById(R.id.lv_home)).getAdapter());
        } finally {
            ApiServer.shared().setOffline(false);
        }
    }

    @Test
    public void mineTabShowsTheStoredUser() {
        User user = new User();
        user.setUserId("u-main");
        user.setNickName("小周");
        user.setRegionName("广东 广州");
        // The user is stored before the activity is built, so the mine tab reads it when it is
        // shown.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine).performClick();
        // A condition that is already true still makes until idle the main looper once, which runs
        // the work the tab click posted.
        TestSupport.until(() -> true);
        assertEquals("小周", ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("广东 广州", ((TextView) activity.findViewById(R.id.tv_erea)).getText().toString());
        activity.findViewById(R.id.layout_user_orders).performClick();
        // next removes the started intent it checks, so the following check sees only the screen
        // started by the bind-account row.
        TestSupport.next(OrdersManageActivity.class);
        activity.findViewById(R.id.layout_bind_social).performClick();
        TestSupport.next(BindSocialAccountActivity.class);
    }
}
