/*
 * Drives the browsing screens under Robolectric. A city row on the main screen opens that city's
 * routes and guides, and a route or guide opens its detail. Booking while logged out detours
 * through login, and the day picker returns or refuses a tapped day. Each test opens a screen with
 * an Intent and waits with TestSupport.until for the data the screen fills in. It reads views
 * through the text and row helpers, then checks the Intent the screen started next, which next
 * takes from the shadow's started-activity queue. The int extra "Location", 4401 here, is expected
 * to travel along each hop.
 */
package com.dalsatro.zouqi.browse;

import static com.dalsatro.zouqi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.talent.AvailableDayActivity;
import com.dalsatro.zouqi.activity.talent.GuideInfoActivity;
import com.dalsatro.zouqi.activity.talent.GuidersAndRoutersActivity;
import com.dalsatro.zouqi.activity.talent.OrderRouterActivity;
import com.dalsatro.zouqi.activity.talent.RouteInfoActivity;
import com.dalsatro.zouqi.activity.talent.TalentInfoActivity1;
import com.dalsatro.zouqi.activity.talent.WebBrowseActivity;
import com.dalsatro.zouqi.activity.user.LoginActivity;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.fragment.ServiceInfoFragment;
import com.dalsatro.zouqi.fragment.TalentInfoPlayMethodFragment;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** City → routes and guides, route detail, guide detail, the day picker. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * JUnit runs this before each test, so ApiServer.shared() has been called before any screen in
     * the test is opened.
     */
    @Before
    public void server() {
        ApiServer.shared();
    }


    /**
     * Reads the text of a view by id. The view must be a TextView, and a missing id ends in a
     * NullPointerException, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so views inside fragments are found as well as the activity's
     * own.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Builds the row with a null convertView, so it reads what the adapter binds for that position
     * even when the list has not laid that row out.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * Takes the next Intent the screen started and asserts its target class by name. Each call
     * removes that Intent, so two calls in a row check two successive starts.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Fires the list's item-click listener with no child view and the position as the id, as if
     * the row had been tapped.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /**
     * Opens route r1 ("西关美食一日游", 168 per "人") led by guide g1 with Location 4401. It then waits
     * until the title view has text, which the tests take as the fetched route having been shown.
     */
    private static RouteInfoActivity routeR1() {
        IndexGuide guide = new IndexGuide();
        guide.UserId = "g1";
        guide.NickName = "阿杰";
        guide.UserAvatar = "";
        RouteInfoActivity route = open(RouteInfoActivity.class, new Intent().putExtra("Location", 4401)
                .putExtra("IndexRoute", new IndexRoute("r1", "", "西关美食一日游", 168, "人", guide)));
        TestSupport.until(() -> text(route, R.id.tv_tittle).length() > 0);
        return route;
    }

    @Test
    public void cityShowsItsRoutesAndGuides() {
        MainActivity main = open(MainActivity.class, new Intent());
        ListView cities = main.findViewById(R.id.lv_home);
        TestSupport.until(() -> cities.getAdapter() != null);
        // The first city row starts GuidersAndRoutersActivity, and that Intent is then used to
        // build the screen by hand.
        clickRow(cities, 0);
        // recreated, as after a rotation: the route list comes back
        GuidersAndRoutersActivity city = Robolectric.buildActivity(GuidersAndRoutersActivity.class,
                next(main, GuidersAndRoutersActivity.class)).setup().recreate().get();

        ListView routes = city.findViewById(R.id.gv_playing);
        // Three routes are expected, with row 0 showing r1. The price renders as "￥" + price + "/"
        // + unit, so 168 and "人" give "￥168/人".
        assertEquals(3, routes.getAdapter().getCount());
        assertEquals("西关美食一日游", row(routes, 0, R.id.tv_title));
        assertEquals("阿杰", row(routes, 0, R.id.nick));
        assertEquals("￥168/人", row(routes, 0, R.id.tv_price));
        clickRow(routes, 0);
        Intent toRoute = next(city, RouteInfoActivity.class);
        assertEquals("r1", ((IndexRoute) toRoute.getSerializableExtra("IndexRoute")).getRouteId());
        assertEquals(4401, toRoute.getIntExtra("Location", 0));

        // Pressing btn_big_gun swaps the content: the guide list becomes visible and
        // fragment_layout is set to GONE, so it is removed from layout, not just hidden.
        ListView guides = city.findViewById(R.id.lv_fragment_biggun);
        city.findViewById(R.id.btn_big_gun).performClick();
        assertEquals(View.VISIBLE, guides.getVisibility());
        assertEquals(View.GONE, city.findViewById(R.id.fragment_layout).getVisibility());
        assertEquals(2, guides.getAdapter().getCount());
        View g2 = guides.getAdapter().getView(1, null, guides);
        assertEquals("小敏", text(g2, R.id.tv_item_name));
        // Only the "￥200" prefix is fixed by the test; the failure message shows the whole text.
        assertTrue(text(g2, R.id.tv_item_service_price), text(g2, R.id.tv_item_service_price).startsWith("￥200"));
        assertEquals(View.VISIBLE, g2.findViewById(R.id.iv_girl).getVisibility());
        clickRow(guides, 1);
        Intent toGuide = next(city, GuideInfoActivity.class);
        assertEquals("g2", ((IndexGuide) toGuide.getSerializableExtra("IndexGuide")).getUserId());
        // Both the route and the guide detail screens receive the Location the city screen was
        // started with.
        assertEquals(4401, toGuide.getIntExtra("Location", 0));
    }

    @Test
    public void routeDetailShowsTheFetchedRouteAndItsFees() {
        RouteInfoActivity route = routeR1();
        assertEquals("西关美食一日游", text(route, R.id.tv_tittle));
        assertEquals("￥168/人", text(route, R.id.tv_price));
        assertEquals("恩宁路、荔枝湾，一天吃遍十家老字号", text(route, R.id.tv_brief_desc));
        // The total time renders with a space before "小时", and the guide name is prefixed with
        // "达人: ".
        assertEquals("8 小时", text(route, R.id.tv_total_time));
        assertEquals("达人: 阿杰", text(route, R.id.tv_name));
        WebView desc = route.findViewById(R.id.tv_router_detail);
        // The long description goes into a WebView through loadDataWithBaseURL, so the shadow's
        // last loaded data is searched for a phrase rather than matched whole.
        assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("荔枝湾涌艇仔粥"));

        // Tapping the price row starts WebBrowseActivity, which is opened here from that Intent to
        // check that the page it loads holds this route's fees.
        route.findViewById(R.id.layout_price_intro).performClick();
        WebBrowseActivity fees = open(WebBrowseActivity.class, next(route, WebBrowseActivity.class));
        WebView page = fees.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("费用包含：达人陪同、十家小吃试吃"));
    }

    @Test
    public void bookingARouteLoggedOutGoesThroughLoginThenToTheBookingScreen() {
        // Clears the saved user first, so the order button sees nobody logged in whatever earlier
        // tests left behind.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearCurrentUser();
        RouteInfoActivity route = routeR1();
        route.findViewById(R.id.btn_order).performClick();
        Intent toLogin = next(route, LoginOrRegistActivity.class);
        // The route screen passes "from" 2 to the login chooser, and the test pins that value.
        assertEquals(2, toLogin.getIntExtra("from", 0));

        LoginOrRegistActivity start = open(LoginOrRegistActivity.class, toLogin);
        start.findViewById(R.id.btn_login).performClick();
        LoginActivity login = open(LoginActivity.class, next(start, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edtPhone)).setText("13900000001");
        ((EditText) login.findViewById(R.id.edtPwd)).setText("123456");
        // After the phone and password are filled in, btn_regist on LoginActivity is the button
        // that submits the login in this flow.
        login.findViewById(R.id.btn_regist).performClick();
        // The one-element array lets the lambda store the polled Intent. Polling the route screen,
        // not the login screen, checks that the booking is started from the route once login
        // completes.
        Intent[] booking = new Intent[1];
        TestSupport.until(() -> (booking[0] = shadowOf(route).getNextStartedActivity()) != null);
        assertEquals(OrderRouterActivity.class.getName(), booking[0].getComponent().getClassName());
        // The booking Intent carries a RouteModel under "router" rather than the IndexRoute, and
        // its guide must still be g1.
        RouteModel model = (RouteModel) booking[0].getSerializableExtra("router");
        assertEquals("r1", model.getRouteId());
        assertEquals("g1", model.getGuideInfo().getUserId());
        assertEquals(4401, booking[0].getIntExtra("Location", 0));
        // The login screen must finish, so going back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void guideDetailShowsTheGuideAndOpensItsRoutes() {
        // Only the guide's id is set; every other detail checked below has to come from what the
        // screen fetches after opening.
        IndexGuide g1 = new IndexGuide();
        g1.UserId = "g1";
        GuideInfoActivity guide = open(GuideInfoActivity.class, new Intent().putExtra("IndexGuide", g1).putExtra("Location", 4401));
        TestSupport.until(() -> text(guide, R.id.tv_nick).length() > 0);
        assertEquals("阿杰", text(guide, R.id.tv_nick));
        assertEquals("土生土长的老广，带你吃遍西关老字号", text(guide, R.id.tv_desc));
        assertEquals("广州", text(guide, R.id.tv_city));
        // The price format here is "300/天", unlike the "元/天" form on TalentInfoActivity1.
        assertEquals("300/天", text(guide, R.id.tv_price));
        ListView routes = guide.findViewById(R.id.lv_router);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_router).getVisibility());
        assertEquals(2, routes.getAdapter().getCount());
        assertEquals(2, routes.getCount());
        assertEquals("陈家祠与沙面漫步", row(routes, 1, R.id.tv_title));
        clickRow(routes, 1);
        // Row 1 is route r3, and tapping it starts RouteInfoActivity with that IndexRoute.
        assertEquals("r3", ((IndexRoute) next(guide, RouteInfoActivity.class).getSerializableExtra("IndexRoute")).getRouteId());
    }

    @Test
    public void talentInfoTabsShowServiceInfoAndRoutesOfTheFetchedGuide() {
        // Keeps the ActivityController so the same screen can be recreated at the end of the test.
        ActivityController<TalentInfoActivity1> screen = Robolectric.buildActivity(TalentInfoActivity1.class,
                new Intent().putExtra("UserId", "g1")).setup();
        TalentInfoActivity1 talent = screen.get();
        TestSupport.until(() -> text(talent, R.id.tv_nick).length() > 0);
        assertEquals("阿杰", text(talent, R.id.tv_nick));
        assertEquals("300元/天", text(talent, R.id.tv_price));
        // A male guide shows iv_sex_men, and the women icon is INVISIBLE, which keeps its space,
        // rather than GONE.
        assertEquals(View.VISIBLE, talent.findViewById(R.id.iv_sex_men).getVisibility());
        assertEquals(View.INVISIBLE, talent.findViewById(R.id.iv_sex_women).getVisibility());

        talent.findViewById(R.id.btn_service_info).performClick();
        // The fragment may be attached only after the click returns, so the test waits until
        // fragment_layout holds one before reading its view.
        TestSupport.until(() -> talent.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) != null);
        View service = talent.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView();
        assertEquals("6", text(service, R.id.tv_people_count));
        assertTrue(text(service, R.id.tv_price).startsWith("￥300"));

        // The play-method tab replaces the service fragment in the same container. Waiting on the
        // fragment's type keeps the test from reading the old one.
        talent.findViewById(R.id.btn_play_method).performClick();
        TestSupport.until(() -> talent.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)
                instanceof TalentInfoPlayMethodFragment);
        assertFalse(talent.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof ServiceInfoFragment);
        ListView routes = talent.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView().findViewById(R.id.lv);
        assertEquals(2, routes.getCount());
        assertEquals("陈家祠与沙面漫步", row(routes, 1, R.id.tv_title));
        clickRow(routes, 1);
        // The route opened from the guide's tab is fetched on its own, and it must name the same
        // guide.
        RouteInfoActivity route = open(RouteInfoActivity.class, next(talent, RouteInfoActivity.class));
        TestSupport.until(() -> text(route, R.id.tv_tittle).length() > 0);
        assertEquals("陈家祠与沙面漫步", text(route, R.id.tv_tittle));
        assertEquals("达人: 阿杰", text(route, R.id.tv_name));

        // After recreation, the restored fragment in fragment_layout must still be the route list
        // with both rows.
        TalentInfoActivity1 again = screen.recreate().get();
        assertEquals(2, ((ListView) again.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView().findViewById(R.id.lv)).getCount());
    }

    /** Each day cell of the picker, as {month grid, position}, in date order. */
    private static List<Object[]> dayCells(AvailableDayActivity picker) {
        // Each row of lv_calendar is a month, built fresh with a null convertView. Cells of its
        // GridView with empty text are skipped, so only labelled day cells are kept, month by
        // month in grid order.
        ListView months = picker.findViewById(R.id.lv_calendar);
        List<Object[]> cells = new ArrayList<>();
        for (int m = 0; m < months.getAdapter().getCount(); m++) {
            GridView grid = months.getAdapter().getView(m, null, months).findViewById(R.id.gv_calendar_layout);
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                if (text(grid.getAdapter().getView(p, null, grid), R.id.tv_calendar_item).length() > 0) {
                    cells.add(new Object[] {grid, p});
                }
            }
        }
        return cells;
    }

    @Test
    public void dayPickerReturnsTheTappedDay() {
        // Opened with an empty Intent, so the picker works with no extras at all.
        AvailableDayActivity picker = open(AvailableDayActivity.class, new Intent());
        // Counts the enabled cells and remembers the one labelled "明天".
        int selectable = 0;
        Object[] tomorrow = null;
        for (Object[] cell : dayCells(picker)) {
            ListAdapter days = ((GridView) cell[0]).getAdapter();
            if (days.isEnabled((Integer) cell[1])) selectable++;
            if ("明天".equals(text(days.getView((Integer) cell[1], null, (GridView) cell[0]), R.id.tv_calendar_item))) tomorrow = cell;
        }
        // Fifteen days must be enabled. If no cell reads "明天", tomorrow stays null and the click
        // below throws.
        assertEquals(15, selectable);
        ((GridView) tomorrow[0]).performItemClick(null, (Integer) tomorrow[1], 0);

        // The expected result is "year#month#day" for today plus one day. Calendar.MONTH counts
        // from 0, hence the +1, so a day in March gives month 3.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(day.get(Calendar.YEAR) + "#" + (day.get(Calendar.MONTH) + 1) + "#" + day.get(Calendar.DAY_OF_MONTH),
                shadowOf(picker).getResultIntent().getStringExtra(AvailableDayActivity.ORDER_DAY));
    }

    @Test
    public void dayPickerRefusesADayOutsideTheRange() {
        // Taps every labelled but disabled cell. Requiring tapped > 0 keeps the test from passing
        // when no such cell exists.
        AvailableDayActivity picker = open(AvailableDayActivity.class, new Intent());
        int tapped = 0;
        for (Object[] cell : dayCells(picker)) {
            GridView grid = (GridView) cell[0];
            if (!grid.getAdapter().isEnabled((Integer) cell[1])) {
                grid.performItemClick(null, (Integer) cell[1], 0);
                tapped++;
            }
        }
        assertTrue(tapped > 0);
        // None of those taps may finish the picker or set a result.
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
