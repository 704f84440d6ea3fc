/*
 * Robolectric tests of booking a route or a guide. The helpers chain the flow: a detail screen
 * loads from the stub server, its order button opens the booking screen, the date is picked in
 * AvailableDayActivity and its result is handed back by hand, and ordering opens ChatActivity. The
 * tests then check three places: the orders the server holds for the visitor, the friends table in
 * the visitor's own database, and the EMChatManager conversation that received the order message.
 * Route and guide ids such as r1, r3, g1, g2 and g3 and the guide account 13800000001 are expected
 * on the stub server.
 */
package com.dalsatro.zouqi.booking;

import static com.dalsatro.zouqi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.message.OrderMessageDetailActivity;
import com.dalsatro.zouqi.activity.talent.AvailableDayActivity;
import com.dalsatro.zouqi.activity.talent.GuideInfoActivity;
import com.dalsatro.zouqi.activity.talent.OrderRouterActivity;
import com.dalsatro.zouqi.activity.talent.OrderTalentActivity;
import com.dalsatro.zouqi.activity.talent.RouteInfoActivity;
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.server.ApiServer;
import com.dalsatro.zouqi.zchat.Constant;
import com.dalsatro.zouqi.zchat.activity.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Booking a route or a guide from their detail screens, and chatting with the guide. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private ApiServer server;

    /**
     * Looks up the shared server before each test.
     */
    @Before
    public void server() {
        server = ApiServer.shared();
    }




    /** RouteInfoActivity for a seeded route of guide g1, then its 预约. */
    private static OrderRouterActivity routeBooking(String routeId) {
        IndexGuide guide = new IndexGuide();
        // The guide object carries g1 and 阿杰, which the tests later see as the order's GuideId and
        // the chat title.
        guide.UserId = "g1";
        guide.NickName = "阿杰";
        RouteInfoActivity info = open(RouteInfoActivity.class, new Intent().putExtra("IndexRoute",
                new IndexRoute(routeId, "", "", 168, "人", guide)));
        // Waits until tv_name has text before tapping, so the order button acts on a loaded detail
        // screen.
        TestSupport.until(() -> ((TextView) info.findViewById(R.id.tv_name)).length() > 0);
        tap(info, R.id.btn_order);
        return open(OrderRouterActivity.class, next(OrderRouterActivity.class));
    }

    /** GuideInfoActivity for a seeded guide, then its 预约. */
    private static OrderTalentActivity guideBooking(String guideId) {
        GuideInfoActivity info = open(GuideInfoActivity.class, new Intent().putExtra("UserId", guideId));
        // Same wait as for routes, on the guide's nickname view.
        TestSupport.until(() -> ((TextView) info.findViewById(R.id.tv_nick)).length() > 0);
        tap(info, R.id.btn_order);
        return open(OrderTalentActivity.class, next(OrderTalentActivity.class));
    }

    /** Picks today in AvailableDayActivity and hands the result back; returns it as yyyy-MM-dd. */
    private static String pickToday(Activity booking) {
        tap(booking, R.id.layout_select_date);
        Intent request = next(AvailableDayActivity.class);
        // The picker is built from the intent the booking screen started, so it receives that
        // request's extras.
        AvailableDayActivity picker = open(AvailableDayActivity.class, request);
        ListView months = picker.findViewById(R.id.lv_calendar);
        // Builds the first month's row through the adapter and takes its day grid; cells may hold
        // null items, hence the check below.
        GridView days = months.getAdapter().getView(0, null, months).findViewById(R.id.gv_calendar_layout);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < days.getCount(); i++) {
            Calendar day = (Calendar) days.getAdapter().getItem(i);
            // Only the first month is searched and only the day of the month is compared, so this
            // clicks today if that month is the current one.
            if (day != null && day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))
                days.performItemClick(null, i, i);
        }
        // A day click finishes the picker right away.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities built separately, so the picker's
        // result is handed to the booking screen with the original request intent.
        shadowOf(booking).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The expected date is formatted here on its own with Locale.ROOT, so it has ASCII digits
        // and a yyyy-MM-dd pattern.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(today.getTime());
    }

    /** Taps 预约 and waits for the chat with the guide. */
    private static ChatActivity orderAndChat(Activity booking) {
        tap(booking, R.id.btn_order);
        // The chat is built from the intent that ordering started.
        return open(ChatActivity.class, next(ChatActivity.class));
    }

    /**
     * The shared server holds orders from every test, so only those whose VisitorId is this user's
     * id are kept.
     */
    private List<JsonObject> ordersOf(User visitor) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : server.orders())
            if (o.get("VisitorId").getAsString().equals(visitor.getUserId())) mine.add(o);
        return mine;
    }

    /**
     * Opens the database named after the user's id read-only and counts friends rows with the
     * given uid; the finally block closes it even if the query throws.
     */
    private static long contactRows(User me, String uid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(me.getUserId()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "friends", "uid=?", new String[] {uid});
        } finally {
            db.close();
        }
    }

    /**
     * Each row is built fresh through the adapter and its tv_chatcontent text is read, so rows off
     * screen count too.
     */
    private static List<String> shownMessages(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_chatcontent)).getText().toString());
        return texts;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * The header subtitle holds the chat partner's name.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.header_htv_subtitle)).getText().toString();
    }

    @Test
    public void bookingARouteStoresTheOrderSavesTheGuideAndSendsTheOrderInTheChat() {
        User me = TestSupport.registerAndLogin("13806010001", "secret1");
        OrderRouterActivity booking = routeBooking("r1");
        // The booking screen shows the route's city once it opens.
        assertEquals("广州", ((TextView) booking.findViewById(R.id.tv_city)).getText().toString());
        String day = pickToday(booking);
        assertEquals(day, ((TextView) booking.findViewById(R.id.tv_order_date)).getText().toString());
        tap(booking, R.id.btn_minus);
        tap(booking, R.id.btn_minus);
        // From the 0 reached here, the two plus taps below give the PeopleCount of 2 asserted
        // after ordering.
        assertEquals("0", ((TextView) booking.findViewById(R.id.btn_num)).getText().toString());
        tap(booking, R.id.btn_plus);
        tap(booking, R.id.btn_plus);
        GridView demands = booking.findViewById(R.id.gv);
        // Ticks rows 2, 0 and 4 and then unticks 4, which leaves two rows ticked; they reach the
        // order as the two comma-separated values of Requirements.
        demands.getChildAt(2).performClick();
        demands.getChildAt(0).performClick();
        demands.getChildAt(4).performClick();
        demands.getChildAt(4).performClick();   // ticked twice: off again
        // the ticked first row, recycled for the second position and back, shows that position's tick
        assertFalse(((RadioButton) demands.getAdapter().getView(1, demands.getChildAt(0), demands)).isChecked());
        assertTrue(((RadioButton) demands.getAdapter().getView(0, demands.getChildAt(0), demands)).isChecked());

        // Ordering finishes the booking screen and opens the chat with the guide.
        ChatActivity chat = orderAndChat(booking);
        List<JsonObject> orders = ordersOf(me);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        // A new order starts in the state order_yuyue.
        assertEquals("order_yuyue", order.get("OrderState").getAsString());
        assertEquals("r1", order.get("RouteId").getAsString());
        assertEquals("g1", order.get("GuideId").getAsString());
        assertEquals(day, order.get("DepartureTime").getAsString());
        assertEquals(2, order.get("PeopleCount").getAsInt());
        assertEquals("2100,2300", order.get("Requirements").getAsString());
        assertTrue(booking.isFinishing());
        // Exactly one friends row is saved for the guide.
        assertEquals(1, contactRows(me, "g1"));

        assertEquals("阿杰", title(chat));
        assertEquals("[预约] 西关美食一日游", last(shownMessages(chat)));
        // The last message in the guide's conversation is the order message: it is flagged as an
        // order, and its OrderBrief holds the order id.
        EMMessage sent = last(EMChatManager.getInstance().getConversation("g1").getAllMessages());
        assertTrue(sent.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_ORDER, false));
        assertTrue(sent.getStringAttribute("OrderBrief", "").contains(order.get("OrderId").getAsString()));
    }

    /** Taps the chat's last row and waits for the order detail it opens. */
    private static OrderMessageDetailActivity tapLastRow(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.list);
        // Clicks the last position with a null view and an id of 0.
        list.performItemClick(null, list.getCount() - 1, 0);
        OrderMessageDetailActivity detail = open(OrderMessageDetailActivity.class, next(OrderMessageDetailActivity.class));
        // Waits until the detail has loaded a status text.
        TestSupport.until(() -> ((TextView) detail.findViewById(R.id.tv_order_status)).length() > 0);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrderRowInTheChatOpensTheOrderForEitherSideAndTakesBackItsNewState() {
        User me = TestSupport.registerAndLogin("13806010006", "secret1");
        OrderRouterActivity booking = routeBooking("r1");
        pickToday(booking);
        ChatActivity chat = orderAndChat(booking);
        EMMessage sent = last(EMChatManager.getInstance().getConversation("g1").getAllMessages());

        // Builds an incoming copy of the sent order message from the visitor, with the same flag
        // and OrderBrief, so the guide's side has an order row to tap.
        EMMessage received = EMMessage.createTxtReceiveMessage(sent.getText(), me.getUserId());
        received.setAttribute(Constant.MESSAGE_ATTR_IS_ORDER, true);
        received.setAttribute("OrderBrief", sent.getStringAttribute("OrderBrief", null));
        EMChatManager.getInstance().receiveMessage(received);
        // Signing in as the guide account makes the next chat, opened by the visitor's id, show
        // the guide's side.
        TestSupport.login("13800000001", "123456");
        OrderMessageDetailActivity guideSide = tapLastRow(open(ChatActivity.class, new Intent().putExtra("userId", me.getUserId())));
        // The guide's side offers accept and reject.
        assertEquals("接受预约", text(guideSide, R.id.btn_accept));
        assertEquals("拒绝预约", text(guideSide, R.id.btn_reject));

        TestSupport.login("13806010006", "secret1");
        OrderMessageDetailActivity detail = tapLastRow(chat);
        // For the visitor the same reject button offers cancelling instead.
        assertEquals("取消预约", text(detail, R.id.btn_reject));
        tap(detail, R.id.btn_reject);
        toast("取消成功");
        String orderId = ordersOf(me).get(0).get("OrderId").getAsString();
        // Cancelling changes the server's order to order_cancel.
        assertEquals("order_cancel", server.order(orderId).get("OrderState").getAsString());
        // Handing the detail's result back to the chat makes it rewrite the sent message's
        // OrderBrief with the new state.
        shadowOf(chat).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(sent.getStringAttribute("OrderBrief", "").contains("order_cancel"));
        // Reopening the row shows the cancelled status the rewritten message now carries.
        assertEquals("您已取消预约", text(tapLastRow(chat), R.id.tv_order_status));
    }

    @Test
    public void bookingAGuideStoresAGuideOrderAndOpensTheChat() {
        User me = TestSupport.registerAndLogin("13806010002", "secret1");
        OrderTalentActivity booking = guideBooking("g2");
        String day = pickToday(booking);

        ChatActivity chat = orderAndChat(booking);
        JsonObject order = ordersOf(me).get(0);
        // A guide booking is stored with the type guide and an empty RouteId.
        assertEquals("guide", order.get("OrderType").getAsString());
        assertEquals("g2", order.get("GuideId").getAsString());
        assertEquals("", order.get("RouteId").getAsString());
        assertEquals(day, order.get("DepartureTime").getAsString());
        // Without taps on the count or the demands, the order has 1 person and empty Requirements.
        assertEquals(1, order.get("PeopleCount").getAsInt());
        assertEquals("", order.get("Requirements").getAsString());
        // One friends row for g2, as for routes.
        assertEquals(1, contactRows(me, "g2"));
        assertEquals("小敏", title(chat));
        assertEquals("[预约] 小敏的私人定制", last(shownMessages(chat)));
    }

    @Test
    public void withoutADateNothingIsSent() {
        User me = TestSupport.registerAndLogin("13806010003", "secret1");
        OrderRouterActivity booking = routeBooking("r3");
        tap(booking, R.id.btn_order);
        // The toast is checked at once, without a wait, so it is shown synchronously within the
        // tap.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Idling once lets any posted screen start be recorded before asserting that none
        // happened.
        TestSupport.until(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ordersOf(me).isEmpty());
        assertFalse(booking.isFinishing());
    }

    @Test
    public void aSecondBookingOfTheSameGuideKeepsOneContact() {
        User me = TestSupport.registerAndLogin("13806010004", "secret1");
        // Route r3 is booked through the g1 guide that routeBooking attaches, then g1 is booked
        // directly, so both orders name the same guide.
        OrderRouterActivity route = routeBooking("r3");
        pickToday(route);
        orderAndChat(route);
        OrderTalentActivity guide = guideBooking("g1");
        pickToday(guide);
        orderAndChat(guide);

        // Two orders are stored but only one friends row, so saving the guide a second time adds
        // no row.
        assertEquals(2, ordersOf(me).size());
        assertEquals(1, contactRows(me, "g1"));
    }

    @Test
    public void chatSendsTypedTextToTheGuideAndIgnoresEmptyText() {
        TestSupport.registerAndLogin("13806010005", "secret1");
        // A message from g3 arrives before the chat opens, so the chat has an unread message to
        // show and mark read.
        EMChatManager.getInstance().receiveMessage(EMMessage.createTxtReceiveMessage("你好，我是Kevin", "g3"));
        // as OrderRouterDetailActivity opens it: only the guide's id
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "g3").putExtra("chatType", 1));
        // The intent carries only the id, so the test waits for the name to appear in the title.
        TestSupport.until(() -> title(chat).equals("Kevin"));
        // Opening the chat marks the guide's conversation as read.
        assertEquals(0, EMChatManager.getInstance().getConversation("g3").getUnreadMsgCount());

        EditText input = chat.findViewById(R.id.et_sendmessage);
        // Whitespace-only text is not sent.
        input.setText("  ");
        tap(chat, R.id.btn_send);
        input.setText("周六上午有空吗？");
        tap(chat, R.id.btn_send);

        List<String> shown = shownMessages(chat);
        // The last two rows are the greeting and the typed text, so the blank send added no row.
        assertEquals(List.of("你好，我是Kevin", "周六上午有空吗？"), shown.subList(shown.size() - 2, shown.size()));
        // Sending clears the input field.
        assertEquals("", input.getText().toString());
        EMMessage sent = last(EMChatManager.getInstance().getConversation("g3").getAllMessages());
        assertEquals("g3", sent.getTo());
        // The last message went out to g3, in the send direction.
        assertEquals(EMMessage.Direct.SEND, sent.direct);
    }
}
