/*
 * Plays whole order flows against the test ApiServer. Each test registers its own visitor, who
 * books the guide through the app's OrderNetworkManager; screens for accepting, rejecting,
 * cancelling, confirming and paying are then opened with order ids or OrderInfo extras and tapped.
 * Each outcome is checked on both sides: the server's stored order JSON read through server.order,
 * and the activity's result intent or next started intent. Asynchronous answers are awaited with
 * until, on a server state, a toast or an Answer's done flag. TestSupport.login switches which
 * user later calls and screens act for, so the order of sign-ins matters.
 */
package com.dalsatro.zouqi.orders;

import static com.dalsatro.zouqi.TestSupport.*;
import static com.dalsatro.zouqi.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.message.OrderMessageDetailActivity;
import com.dalsatro.zouqi.activity.message.OrderMessageGuiderActivity;
import com.dalsatro.zouqi.activity.message.OrderRouterDetailActivity;
import com.dalsatro.zouqi.activity.message.SystemNoticeActivity;
import com.dalsatro.zouqi.activity.talent.AvailableDayActivity;
import com.dalsatro.zouqi.activity.talent.ConfirmRouteOrderActivity;
import com.dalsatro.zouqi.activity.talent.ConfirmTalentOrderActivity;
import com.dalsatro.zouqi.bean.OrderBrief;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.constant.HandleOrderType;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetwork;
import com.dalsatro.zouqi.network.OrderNetworkManager;
import com.dalsatro.zouqi.pay.PayDemoActivity;
import com.dalsatro.zouqi.pay.PaySuccActivity;
import com.dalsatro.zouqi.server.ApiServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Orders after booking: accept, reject, cancel, confirm, pay; system notices. Guide g1 (13800000001). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * The guide's sign-in. Every visitor below is registered with the same password, which
     * accepted relies on to sign the visitor back in.
     */
    private static final String GUIDE = "13800000001", PWD = "123456";
    private ApiServer server;

    @Before
    public void server() {
        // A handle is fetched for each test, and state and the order checks read the server's
        // records through it directly rather than through the app.
        server = ApiServer.shared();
    }

    @After
    public void unpaid() {
        // A test that installs a stubbed cashier would otherwise leave it set. Clearing it gives
        // the next test the null cashier, under which the paying test expects its first tap to
        // fail.
        PayTask.cashier = null;
    }

    // ---- helpers ----




    private static String text(Activity a, int id) {
        // Returns the TextView's current text. Screens fill theirs after loading, so callers wait
        // with until before comparing where the value comes from the server.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String state(String orderId) {
        // Reads OrderState from the server's own record, independent of anything a screen shows.
        return server.order(orderId).get("OrderState").getAsString();
    }

    private void waitState(String orderId, String state) {
        // Taps send their requests asynchronously, so the test waits through until for the stored
        // state rather than asserting at once.
        until(() -> state.equals(state(orderId)));
    }

    private static void waitToast(String text) {
        // Toasts appear only after the server answers, so the latest toast is awaited rather than
        // read immediately.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the server answered a call of the app's OrderNetworkManager: msg is the refusal. */
    private static final class Answer implements EventNotDataListener, SimpleEventListener {
        boolean done;
        String msg, data;
        public void onSucc() { done = true; }
        public void onSucc(NetworkResult r) { done = true; data = r.getData(); }
        public void onFail(NetworkResult r) { done = true; msg = r.getMsg(); }
        /**
         * A transport failure is stored as the error's string, so it also makes assertNull(msg)
         * fail.
         */
        public void onError(VolleyError e) { done = true; msg = e.toString(); }
        Answer await() { until(() -> done); return this; }
    }

    private static OrderNetworkManager net() {
        return OrderNetworkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Map<String, Object> of(String orderId, User who) {
        // Holds the two keys every order call here sends. book passes a null OrderId and adds its
        // own fields to the same map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("OrderId", orderId);
        map.put("Token", who.getToken());
        return map;
    }

    /** The visitor books g1, for route r1 or (null) as a guide; returns the order id. */
    private String book(User visitor, String routeId) {
        Map<String, Object> map = of(null, visitor);
        map.put("GuideId", "g1");
        map.put("RouteId", routeId);
        map.put("DepartureTime", "2027-01-10");
        map.put("VisitorNumber", 2);
        map.put("Demand", "2100,2200");
        Answer a = new Answer();
        net().CreateOrder(map, a);
        // A refusal or an error leaves msg set and fails the booking right here.
        assertNull(a.await().msg);
        String id = null;
        // The id is found on the server rather than taken from the answer. The last stored order
        // with this visitor's id is kept, and because each test registers its own visitor, only
        // that test's bookings match. Returns null if none matches.
        for (JsonObject o : server.orders()) if (o.get("VisitorId").getAsString().equals(visitor.getUserId())) id = o.get("OrderId").getAsString();
        return id;
    }

    /** The order as GetOrderInfoByOrderId gives it to that user (bean.OrderInfo JSON). */
    private static String infoJson(String orderId, User who) {
        Answer a = new Answer();
        net().GetOrderInfoByOrderId(of(orderId, who), a);
        // data is the success payload; after a refusal it stays null.
        return a.await().data;
    }

    private static OrderInfo info(String orderId, User who) {
        // Parses that JSON into the app's bean so tests can hand it to screens as the Serializable
        // OrderInfo extra.
        return new Gson().fromJson(infoJson(orderId, who), OrderInfo.class);
    }

    /** An order of the visitor's that g1 has accepted; the visitor is signed in again. */
    private String accepted(User visitor, String routeId) {
        String orderId = book(visitor, routeId);
        Answer a = new Answer();
        // login as the guide returns the user whose token authorises the acceptance.
        net().AcceptOrder(of(orderId, TestSupport.login(GUIDE, PWD)), a);
        assertNull(a.await().msg);
        // Signing the visitor back in matters, because the screens opened afterwards act for
        // whoever signed in last.
        TestSupport.login(visitor.getPhoneNumber(), PWD);
        return orderId;
    }

    // ---- jobs ----

    @Test
    public void guideAcceptsOneBookingAndRejectsAnother() {
        // Two bookings of the same route by one visitor: the first is accepted on the guide
        // screen, and the second is rejected on the detail screen.
        User visitor = TestSupport.registerAndLogin("13871070001", PWD);
        String first = book(visitor, "r1"), second = book(visitor, "r1");
        // From here on, the screens act for the guide.
        TestSupport.login(GUIDE, PWD);

        OrderMessageGuiderActivity guider = open(OrderMessageGuiderActivity.class, new Intent().putExtra("orderId", first));
        // The root layout becomes visible once the order has loaded, and the fields are read only
        // after that.
        until(() -> guider.findViewById(R.id.rlt_root).getVisibility() == View.VISIBLE);
        // Labels carry fixed prefixes followed by two spaces; the status only needs to start with
        // 预约中.
        assertEquals("游客:  " + visitor.getNickName(), text(guider, R.id.tv_talent_info_name));
        assertTrue(text(guider, R.id.tv_order_status).startsWith("预约中"));
        assertEquals("西关美食一日游", text(guider, R.id.tv_title));
        assertEquals(2, ((GridView) guider.findViewById(R.id.gv)).getAdapter().getCount());
        tap(guider, R.id.btn_accept);
        waitState(first, "order_accept");
        // The result intent exists only after the server has answered, so it is awaited after the
        // state change.
        until(() -> shadowOf(guider).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(guider).getResultCode());
        assertEquals("OPERATE_ACCEPT", shadowOf(guider).getResultIntent().getStringExtra("operate"));
        // The accept result carries a full OrderInfo under the orderInfo key.
        assertEquals(first, ((OrderInfo) shadowOf(guider).getResultIntent().getSerializableExtra("orderInfo")).getOrderId());

        OrderMessageDetailActivity detail = open(OrderMessageDetailActivity.class, new Intent().putExtra("orderId", second));
        // An empty status means the order has not loaded yet.
        until(() -> !text(detail, R.id.tv_order_status).isEmpty());
        assertEquals("拒绝预约", text(detail, R.id.btn_reject));
        // The date list holds the booked departure day as a plain string, and tv_num shows the
        // visitor number sent in book.
        assertEquals("2027-01-10", ((ListView) detail.findViewById(R.id.lv_date)).getAdapter().getItem(0));
        assertEquals("2", text(detail, R.id.tv_num));
        tap(detail, R.id.btn_reject);
        waitState(second, "order_reject");
        // Rejecting finishes the detail screen with a result.
        until(detail::isFinishing);
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("OPERATE_REJECT_YUYUE", result.getStringExtra("operate"));
        // Unlike the accept result, this one carries an OrderBrief, which already holds the
        // rejected state.
        OrderBrief brief = (OrderBrief) result.getSerializableExtra("orderInfo");
        assertEquals(second, brief.getOrderId());
        assertEquals("order_reject", brief.getOrderState());
    }

    @Test
    public void visitorCancelsABookingAndOrdersAnAcceptedOne() {
        User visitor = TestSupport.registerAndLogin("13871070002", PWD);
        // accepted leaves the visitor signed in, so both screens below act for the visitor.
        String acceptedId = accepted(visitor, "r1"), waiting = book(visitor, "r1");

        OrderMessageDetailActivity detail = open(OrderMessageDetailActivity.class, new Intent().putExtra("orderId", waiting));
        // For the visitor, btn_reject reads 取消预约 on an unaccepted order, and the accept button is
        // hidden.
        until(() -> "取消预约".equals(text(detail, R.id.btn_reject)));
        assertEquals("达人:  阿杰", text(detail, R.id.tv_talent_info_name));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_accept).getVisibility());
        tap(detail, R.id.btn_reject);
        waitState(waiting, "order_cancel");
        until(detail::isFinishing);
        assertEquals("OPERATE_CANCEL_YUYUE", shadowOf(detail).getResultIntent().getStringExtra("operate"));

        // On an accepted order the same btn_reject reads 立即下单 and starts
        // ConfirmRouteOrderActivity, with the order under the OrderInfo key.
        OrderMessageDetailActivity accepted = open(OrderMessageDetailActivity.class, new Intent().putExtra("orderId", acceptedId));
        until(() -> "立即下单".equals(text(accepted, R.id.btn_reject)));
        tap(accepted, R.id.btn_reject);
        assertEquals(acceptedId, ((OrderInfo) next(ConfirmRouteOrderActivity.class).getSerializableExtra("OrderInfo")).getOrderId());
    }

    @Test
    public void confirmingAGuideOrderPlacesItWithTheChosenDaysAndParty() {
        User visitor = TestSupport.registerAndLogin("13871070003", PWD);
        // A null route id books the guide rather than a route.
        String orderId = accepted(visitor, null);
        OrderInfo order = info(orderId, visitor);
        order.setRouteInfo(null);   // a guide order without route info: plus and minus only count people
        ConfirmRouteOrderActivity asRoute = open(ConfirmRouteOrderActivity.class, new Intent().putExtra("OrderInfo", order));
        tap(asRoute, R.id.btn_plus);
        tap(asRoute, R.id.btn_minus);
        // On this screen the count starts at 0, so one plus and one minus bring it back there.
        assertEquals("0", text(asRoute, R.id.btn_num));
        // The avatar URL points at the test server. Only the URI that ImageLoader started loading
        // for the view is checked, and startsWith leaves room for anything the loader appends.
        String avatar = server.baseUrl() + "/avatar/g1.jpg";
        order.getGuideInfo().setUserAvatar(avatar);
        ConfirmTalentOrderActivity confirm = open(ConfirmTalentOrderActivity.class, new Intent().putExtra("OrderInfo", order));
        assertTrue(String.valueOf(ImageLoader.getInstance().getLoadingUriForView((ImageView) confirm.findViewById(R.id.iv_icon))).startsWith(avatar));
        // The total counts days, not people. One day gives ￥300.0元, three days give ￥900.0元 and
        // two give ￥600.0元, and the later people change leaves the total unchanged.
        assertEquals("￥300.0元", text(confirm, R.id.tv_total_price));
        EditText phone = confirm.findViewById(R.id.edt_user_phone);
        // The contact phone is prefilled from the signed-in visitor. Clearing it makes confirm
        // refuse with a toast before anything is sent.
        assertEquals("13871070003", phone.getText().toString());
        phone.setText("");
        tap(confirm, R.id.btn_confirm);
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 2; i++) {   // the same day twice is kept once
            tap(confirm, R.id.tv_add_date);
            // Each add tap starts AvailableDayActivity, whose reply is fed back as an activity
            // result. order_day is year#month#day with unpadded numbers.
            shadowOf(confirm).receiveResult(next(AvailableDayActivity.class), Activity.RESULT_OK, new Intent().putExtra("order_day", "2027#2#1"));
        }
        tap(confirm, R.id.tv_add_date);
        shadowOf(confirm).receiveResult(next(AvailableDayActivity.class), Activity.RESULT_OK, new Intent().putExtra("order_day", "2027#3#1"));
        // The booked day, plus one added day (the repeat is dropped), plus the third day make 3
        // days × 300 = 900.
        assertEquals("￥900.0元", text(confirm, R.id.tv_total_price));
        ListView days = confirm.findViewById(R.id.lv);
        days.getAdapter().getView(2, null, days).findViewById(R.id.tv_delete).performClick();   // 删除 2027-03-01
        // Two days remain, so 2 × 300 = 600.
        assertEquals(2, days.getAdapter().getCount());
        assertEquals("￥600.0元", text(confirm, R.id.tv_total_price));
        tap(confirm, R.id.btn_plus);
        tap(confirm, R.id.btn_plus);
        tap(confirm, R.id.btn_minus);
        // The party starts at the 2 sent by book; +1 +1 −1 gives 3.
        assertEquals("3", text(confirm, R.id.btn_num));
        assertEquals("order_accept", state(orderId));   // nothing was sent without a phone

        phone.setText("13871070003");
        tap(confirm, R.id.btn_confirm);
        // Confirming starts PayDemoActivity with the placed order, and the server's record is
        // checked next.
        OrderInfo toPay = (OrderInfo) next(PayDemoActivity.class).getSerializableExtra("OrderInfo");
        JsonObject o = server.order(orderId);
        assertEquals("order_real", o.get("OrderState").getAsString());
        // Days are stored padded as year-month-day, the booked day first and then the added one,
        // with the deleted day gone.
        assertEquals("[\"2027-01-10\",\"2027-02-01\"]", o.get("OrderDates").toString());
        assertEquals(3, o.get("PeopleCount").getAsInt());
        // The price to pay is the two-day total; the party size did not change it.
        assertEquals(600.0, toPay.getOrderPrice(), 0.001);
    }

    @Test
    public void payingAsksTheServerAndOnlyAPaidAnswerOpensPaySucc() {
        User visitor = TestSupport.registerAndLogin("13871070004", PWD);
        String orderId = accepted(visitor, "r1");
        // A route order, loaded as the visitor sees it.
        ConfirmRouteOrderActivity confirm = open(ConfirmRouteOrderActivity.class, new Intent().putExtra("OrderInfo", info(orderId, visitor)));
        tap(confirm, R.id.btn_plus);
        tap(confirm, R.id.btn_plus);   // two people: the total sent is twice the unit price
        ((EditText) confirm.findViewById(R.id.edt_contract_phone)).setText("13871070004");
        // A contact phone is filled in first, since confirm checks that field before placing the
        // order.
        tap(confirm, R.id.btn_confirm);
        Intent toPay = next(PayDemoActivity.class);
        // The detail screen is opened before paying so its finish and result can be checked after
        // payment; at this point it must offer 继续支付.
        OrderMessageDetailActivity detail = open(OrderMessageDetailActivity.class, new Intent().putExtra("orderId", orderId));
        until(() -> "继续支付".equals(text(detail, R.id.btn_accept)));

        PayDemoActivity pay = open(PayDemoActivity.class, toPay);
        assertEquals("西关美食一日游", text(pay, R.id.tv_title));
        // Two people at 168.00 each give the shown ￥336.00元.
        assertEquals("￥336.00元", text(pay, R.id.product_price));
        // With no cashier set, paying fails: the toast reads 支付失败, nothing is started and the pay
        // screen stays open. The server has still stored a sign string with total_fee 336.00.
        tap(pay, R.id.pay);
        waitToast("支付失败");
        assertTrue(server.order(orderId).get("PaySign").getAsString().contains("total_fee=\"336.00\""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(pay.isFinishing());

        // The stub echoes the order info back inside a result string that ends with success true.
        // Only with this answer does the second tap open PaySuccActivity.
        PayTask.cashier = info -> "resultStatus={9000};memo={};result={" + info + "&success=\"true\"}";
        tap(pay, R.id.pay);
        PaySuccActivity succ = open(PaySuccActivity.class, next(PaySuccActivity.class));
        // Leaving the success screen closes the whole chain: confirm, pay and detail all finish,
        // and detail returns OPERATE_PAY_SUCC.
        tap(succ, R.id.icon_back);
        until(() -> confirm.isFinishing() && pay.isFinishing() && detail.isFinishing());
        assertTrue(succ.isFinishing());
        assertEquals("OPERATE_PAY_SUCC", shadowOf(detail).getResultIntent().getStringExtra("operate"));
    }

    @Test
    public void noticesListTheConversationAndOpenTheirOrder() {
        User visitor = TestSupport.registerAndLogin("13871070005", PWD);
        String orderId = book(visitor, "r1");
        // The notice's ExtData is built from the order JSON the visitor receives, with MesType ToV
        // and the order, route and both users' info under their keys.
        JsonObject order = JsonParser.parseString(infoJson(orderId, visitor)).getAsJsonObject(), ext = new JsonObject();
        ext.addProperty("MesType", "ToV");
        ext.addProperty("OrderType", "route");
        ext.add("OrderInfo", order);
        ext.add("RouteInfo", order.get("RouteInfo"));
        ext.add("VistorInfo", order.get("UserInfo"));
        ext.add("GuideInfo", order.get("GuideInfo"));
        String sender = "notice_13871070005";
        // Two notices from the same sender form one conversation, and each content holds one
        // bracketed token.
        for (String title : new String[] {"欢迎使用走起", "预约已提交"}) {
            EMMessage msg = EMMessage.createTxtReceiveMessage(title, sender);
            msg.setAttribute("Title", title);
            msg.setAttribute("Content", "您预约了西关美食一日游[微笑]");
            msg.setAttribute("ExtData", ext.toString());
            EMChatManager.getInstance().receiveMessage(msg);
        }

        SystemNoticeActivity notices = open(SystemNoticeActivity.class, new Intent().putExtra("userId", sender));
        // Opening the notices screen leaves the conversation with no unread messages.
        assertEquals(0, EMChatManager.getInstance().getConversation(sender).getUnreadMsgCount());
        ListView list = notices.findViewById(R.id.lv_notices);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second notice.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("预约已提交", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        Spanned content = (Spanned) ((TextView) row.findViewById(R.id.tv_content)).getText();
        // The content carries exactly one image span, matching its single bracketed token.
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
        assertFalse(((TextView) row.findViewById(R.id.timestamp)).getText().toString().isEmpty());
        // Clicking the row starts OrderRouterDetailActivity, which is opened next from that
        // intent.
        list.performItemClick(row, 1, 1);

        OrderRouterDetailActivity detail = open(OrderRouterDetailActivity.class, next(OrderRouterDetailActivity.class));
        assertEquals("西关美食一日游", text(detail, R.id.tv_title));
        // For the visitor on a route notice, btn_accept reads 确认订单 and leads to
        // ConfirmRouteOrderActivity for the same order, dated with the booked day.
        assertEquals("确认订单", text(detail, R.id.btn_accept));
        tap(detail, R.id.btn_accept);
        Intent confirm = next(ConfirmRouteOrderActivity.class);
        assertEquals(orderId, ((OrderInfo) confirm.getSerializableExtra("OrderInfo")).getOrderId());
        assertEquals("2027-01-10", text(open(ConfirmRouteOrderActivity.class, confirm), R.id.tv_order_date));

        assertEquals("取消预约", text(detail, R.id.btn_reject));
        // For the visitor, btn_reject cancels; both the server state and the 取消成功 toast are
        // awaited.
        tap(detail, R.id.btn_reject);
        waitState(orderId, "order_cancel");
        waitToast("取消成功");

        String another = book(visitor, "r1");   // the guide's 拒绝预约 on the same notice
        // ext holds order by reference, so changing OrderId here also changes the OrderInfo inside
        // ext. MesType ToG makes it the guide's notice.
        order.addProperty("OrderId", another);
        ext.addProperty("MesType", "ToG");
        EMMessage toGuide = EMMessage.createTxtReceiveMessage("新的预约", visitor.getUserId());
        toGuide.setAttribute("ExtData", ext.toString());
        // The message is handed over through CustomApplcation.data under the order key, and the
        // screen is then opened with no intent extras.
        CustomApplcation.data.put("order", toGuide);
        TestSupport.login(GUIDE, PWD);
        OrderRouterDetailActivity guide = open(OrderRouterDetailActivity.class);
        assertEquals("拒绝预约", text(guide, R.id.btn_reject));
        // Clears the visitor's earlier 取消成功 so the wait below sees this tap's toast.
        ShadowToast.reset();
        tap(guide, R.id.btn_reject);
        waitToast("取消成功");
        // The guide's 拒绝预约 on this screen ends in order_cancel, not order_reject.
        assertEquals("order_cancel", state(another));
    }

    // ---- the server's rules, seen through the app ----

    @Test
    public void aVisitorCannotAcceptNorConfirmAnOrderNotAcceptedNorTheGuideEditIt() {
        User visitor = TestSupport.registerAndLogin("13871070006", PWD);
        String orderId = book(visitor, "r1");
        Answer a = new Answer();
        // ACCEPT sent with the visitor's own token is refused with the server's message.
        net().handleOrder(of(orderId, visitor), HandleOrderType.ACCEPT, a);
        assertEquals("只有该订单的达人可以接受预约", a.await().msg);

        ConfirmRouteOrderActivity confirm = open(ConfirmRouteOrderActivity.class, new Intent().putExtra("OrderInfo", info(orderId, visitor)));
        tap(confirm, R.id.btn_plus);
        ((EditText) confirm.findViewById(R.id.edt_contract_phone)).setText("13871070006");
        tap(confirm, R.id.btn_confirm);
        // Confirming an order still in order_yuyue is refused with this toast; the state stays as
        // it was and no activity is started.
        waitToast("确认订单失败 订单预约中,不能下单");
        assertEquals("order_yuyue", state(orderId));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Now signed in as the guide, who may not change the visitor number. changeOrder goes
        // through OrderNetwork rather than OrderNetworkManager.
        Map<String, Object> edit = of(orderId, TestSupport.login(GUIDE, PWD));
        edit.put("VisitorNumber", 3);
        a = new Answer();
        OrderNetwork.getInstance(RuntimeEnvironment.getApplication()).changeOrder(edit, a);
        assertEquals("只有预订的游客可以修改订单", a.await().msg);
    }
}
