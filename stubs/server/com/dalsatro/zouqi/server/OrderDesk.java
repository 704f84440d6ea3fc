// Stand-in for the app's REST API server, used by the tests and the start (Launch): the order rules.
package com.dalsatro.zouqi.server;

import com.dalsatro.zouqi.server.ApiServer.Refused;
import com.dalsatro.zouqi.server.ApiServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Orders go order_yuyue → order_accept | order_reject (the guide), order_accept → order_confirm →
 * order_real (the visitor confirms and fills in dates and contact) → order_paysuccess (after a pay
 * sign was made); the visitor (or the order's guide) may cancel before paying; the visitor may delete a dead or finished order.
 */
final class OrderDesk {

    private static final String V = "visitor", G = "guide";
    /** from, to, who may do it. */
    private static final String[][] MOVES = {
            {"order_yuyue", "order_accept", G}, {"order_yuyue", "order_reject", G},
            {"order_yuyue", "order_cancel", V}, {"order_accept", "order_cancel", V},
            {"order_confirm", "order_cancel", V}, {"order_real", "order_cancel", V},
            {"order_accept", "order_confirm", V},
            {"order_accept", "order_real", V}, {"order_confirm", "order_real", V},
            {"order_real", "order_paysuccess", V},
            {"order_yuyue", "order_del", V}, {"order_reject", "order_del", V},
            {"order_cancel", "order_del", V}, {"order_paysuccess", "order_del", V},
    };
    private static final String[][] NAMES = {
            {"order_yuyue", "预约中", "预约"}, {"order_accept", "已被接受", "接受预约"},
            {"order_reject", "已被拒绝", "拒绝预约"}, {"order_cancel", "已取消", "取消订单"},
            {"order_del", "已删除", "删除订单"}, {"order_confirm", "已确认", "确认订单"},
            {"order_real", "待支付", "下单"}, {"order_paysuccess", "已支付", "完成支付"},
    };

    private final ApiServer s;
    private final byte[] payKey;
    private int nextOrder = 1;

    OrderDesk(ApiServer server) {
        s = server;
        payKey = server.hex(32).getBytes(StandardCharsets.US_ASCII);
    }

    void register() {
        s.onPost("/api/Order/CreateOrder", "预约成功", this::create);
        s.onPost("/api/Order/GetOrderInfoByOrderId", "获取成功", r -> {
            JsonObject o = order(r);
            role(s.me(r), o);
            return info(o);
        });
        s.onPost("/api/Order/AcceptOrder", "已接受预约", r -> move(r, "order_accept"));
        s.onPost("/api/Order/RejectOrder", "已拒绝预约", r -> move(r, "order_reject"));
        s.onPost("/api/Order/CancelMyOrder", "订单已取消", r -> move(r, "order_cancel"));
        s.onPost("/api/Order/DelMyOrder", "订单已删除", r -> move(r, "order_del"));
        s.onPost("/api/Order/ConfirmMyOrder", "订单已确认", r -> move(r, "order_confirm"));
        s.onPost("/api/Order/ChangeToTrueOrder", "下单成功", this::makeReal);
        s.onPost("/api/Order/ChangeOrderStatus", "订单状态已更新", r -> move(r, target(r, true)));
        s.onPost("/api/RegisterUser/ChangeOrder", "订单已修改", this::change);
        s.onPost("/api/Order/CreateAlipaySign", "签名成功", this::paySign);
    }

    private JsonElement create(Req r) throws Refused {
        JsonObject me = s.me(r);
        JsonObject guide = s.users.get(r.need("GuideId", "达人ID"));
        if (guide == null || !guide.has("GuideInfo") || ApiServer.guideInfo(guide).get("AuditState").getAsInt() != 1)
            throw new Refused("达人不存在");
        if (guide == me) throw new Refused("不能预约自己");
        JsonObject gi = ApiServer.guideInfo(guide);
        String routeId = r.str("RouteId");
        JsonObject route = null;
        if (routeId != null && !routeId.isEmpty()) {
            route = s.routes.get(routeId);
            if (route == null || route.get("RouteState").getAsInt() != 1) throw new Refused("玩法不存在或已下架");
            if (!route.get("GuideId").getAsString().equals(guide.get("UserId").getAsString())) throw new Refused("该玩法不属于此达人");
        }
        String date = date(r.need("DepartureTime", "出发时间"));
        int people = people(r.integer(0, "VisitorNumber"), route == null, guide);
        String demand = demand(r.str("Demand", "Requirements"));
        int city = route != null ? route.get("BelongCityId").getAsInt() : gi.get("ServiceAddress").getAsInt();
        int location = r.integer(0, "Location");
        JsonObject o = new JsonObject();
        String id = String.format(Locale.ROOT, "o%04d", nextOrder);
        o.addProperty("OrderId", id);
        o.addProperty("OrderNo", "ZQ" + ApiServer.now().substring(0, 10).replace("-", "") + String.format(Locale.ROOT, "%04d", nextOrder++));
        o.addProperty("OrderType", route != null ? "route" : "guide");
        o.addProperty("OrderTitle", route != null ? route.get("RouteTitle").getAsString() : guide.get("NickName").getAsString() + "的私人定制");
        o.addProperty("OrderAvatar", (route != null ? route.get("RouteAvatar") : guide.get("UserAvatar")).getAsString());
        o.addProperty("RouteId", route != null ? routeId : "");
        o.addProperty("VisitorId", me.get("UserId").getAsString());
        o.addProperty("GuideId", guide.get("UserId").getAsString());
        o.addProperty("DepartureTime", date);
        String dest = r.str("Destination");
        o.addProperty("Destination", dest != null && !dest.trim().isEmpty() ? dest.trim() : s.cityName(city));
        o.addProperty("LocationId", location > 0 ? location : city);
        o.addProperty("Requirements", demand);
        o.addProperty("PeopleCount", people);
        o.addProperty("ContactPerson", me.get("NickName").getAsString());
        o.addProperty("ContactPhone", me.get("PhoneNumber").getAsString());
        o.addProperty("OtherDemand", "");
        o.addProperty("OrderState", "order_yuyue");
        JsonArray dates = new JsonArray();
        dates.add(date);
        o.add("OrderDates", dates);
        o.addProperty("CreatePerson", me.get("UserId").getAsString());
        o.addProperty("CreateTime", ApiServer.now());
        o.addProperty("UpdatePerson", me.get("UserId").getAsString());
        o.addProperty("UpdateTime", ApiServer.now());
        o.addProperty("PaySign", "");
        price(o);
        s.orders.put(id, o);
        return brief(o);
    }

    /** The visitor of an accepted order gives the dates, party size and contact: → order_real. */
    private JsonElement makeReal(Req r) throws Refused {
        JsonObject me = s.me(r);
        JsonObject o = order(r);
        check(me, o, "order_real");
        String guideId = r.str("GuideId"), routeId = r.str("RouteId");
        if (guideId != null && !guideId.equals(o.get("GuideId").getAsString())) throw new Refused("达人与订单不一致");
        if (routeId != null && !routeId.equals(o.get("RouteId").getAsString())) throw new Refused("玩法与订单不一致");
        List<String> dates = r.list("TimeRequestsList");
        if (dates.isEmpty()) throw new Refused("请选择行程日期");
        JsonArray list = new JsonArray();
        for (String d : dates) list.add(date(d));
        String phone = r.need("ContactPhone", "联系电话");
        if (!phone.trim().matches("[0-9+\\- ]{5,20}")) throw new Refused("联系电话格式不正确");
        JsonObject guide = s.users.get(o.get("GuideId").getAsString());
        int people = people(r.integer(o.get("PeopleCount").getAsInt(), "VisitorNumber"), isGuideOrder(o), guide);
        JsonObject priced = o.deepCopy();   // a TotalPrice the app sends must be the server's own price
        priced.add("OrderDates", list);
        priced.addProperty("PeopleCount", people);
        price(priced);
        String total = r.str("TotalPrice");
        if (total != null && Math.abs(Double.parseDouble(total) - priced.get("OrderPrice").getAsDouble()) > 0.005) throw new Refused("订单总价有误");
        List<String> sorted = new ArrayList<>();
        for (JsonElement d : list) sorted.add(d.getAsString());
        Collections.sort(sorted);
        o.add("OrderDates", list);
        o.addProperty("DepartureTime", sorted.get(0));
        o.addProperty("PeopleCount", people);
        o.addProperty("ContactPhone", phone.trim());
        String name = r.str("ContactName");
        if (name != null && !name.trim().isEmpty()) o.addProperty("ContactPerson", name.trim());
        String other = r.str("OtherDemand");
        if (other != null) o.addProperty("OtherDemand", other.trim());
        price(o);   // the server's price; the TotalPrice the app sends is not trusted
        return apply(me, o, "order_real");
    }

    /** Edits an order that is not yet placed (visitor only); a state field also moves it. */
    private JsonElement change(Req r) throws Refused {
        JsonObject me = s.me(r);
        JsonObject o = order(r);
        String target = target(r, false);
        boolean edits = r.raw("DepartureTime", "Demand", "Requirements", "VisitorNumber", "OtherDemand", "ContactName", "ContactPhone", "Location") != null;
        if (!edits && target == null) throw new Refused("没有要修改的内容");
        if (edits) {
            if (!V.equals(role(me, o))) throw new Refused("只有预订的游客可以修改订单");
            String st = o.get("OrderState").getAsString();
            if (!st.equals("order_yuyue") && !st.equals("order_accept") && !st.equals("order_confirm"))
                throw new Refused("订单" + name(st, 1) + ",不能修改");
            JsonObject n = o.deepCopy();   // edited as a whole or not at all
            if (r.str("DepartureTime") != null) {
                String d = date(r.str("DepartureTime"));
                JsonArray dates = new JsonArray();
                dates.add(d);
                n.addProperty("DepartureTime", d);
                n.add("OrderDates", dates);
            }
            if (r.str("Demand", "Requirements") != null) n.addProperty("Requirements", demand(r.str("Demand", "Requirements")));
            if (r.str("VisitorNumber") != null)
                n.addProperty("PeopleCount", people(r.integer(0, "VisitorNumber"), isGuideOrder(n), s.users.get(n.get("GuideId").getAsString())));
            if (r.str("OtherDemand") != null) n.addProperty("OtherDemand", r.str("OtherDemand").trim());
            if (r.str("ContactName") != null) n.addProperty("ContactPerson", r.str("ContactName").trim());
            if (r.str("ContactPhone") != null) n.addProperty("ContactPhone", r.str("ContactPhone").trim());
            if (r.integer(0, "Location") > 0) n.addProperty("LocationId", r.integer(0, "Location"));
            price(n);
            n.addProperty("UpdatePerson", me.get("UserId").getAsString());
            n.addProperty("UpdateTime", ApiServer.now());
            for (Map.Entry<String, JsonElement> e : n.entrySet()) o.add(e.getKey(), e.getValue());
        }
        return target == null ? brief(o) : move(r, target);
    }

    /** An Alipay-style pay string for the visitor's placed order; signing marks it payable. */
    private JsonElement paySign(Req r) throws Refused {
        JsonObject me = s.me(r);
        JsonObject o = order(r);
        if (!V.equals(role(me, o))) throw new Refused("只能为自己的订单发起支付");
        if (!o.get("OrderState").getAsString().equals("order_real")) throw new Refused("订单" + name(o.get("OrderState").getAsString(), 1) + ",不能支付");
        String text = "partner=\"2088000000000000\"&seller_id=\"pay@zouqi.example\""
                + "&out_trade_no=\"" + o.get("OrderNo").getAsString() + "\""
                + "&subject=\"" + o.get("OrderTitle").getAsString() + "\""
                + "&body=\"" + o.get("PeopleCount").getAsInt() + "人 " + o.get("OrderDates").getAsJsonArray().size() + "天\""
                + "&total_fee=\"" + String.format(Locale.ROOT, "%.2f", o.get("OrderPrice").getAsDouble()) + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        String sign;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(payKey, "HmacSHA256"));
            sign = URLEncoder.encode(Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Alipay's mobile pay string is signed with an RSA key. This stub signs it with
        // HMAC-SHA256 under a random key made in the constructor, so no Alipay client can verify
        // the sign.
        String signed = text + "&sign=\"" + sign + "\"&sign_type=\"HMAC-SHA256\"";
        o.addProperty("PaySign", signed);
        return new JsonPrimitive(signed);
    }

    // ---- rules ----

    private JsonElement move(Req r, String target) throws Refused {
        JsonObject me = s.me(r);
        JsonObject o = order(r);
        check(me, o, target);
        return apply(me, o, target);
    }

    private void check(JsonObject me, JsonObject o, String target) throws Refused {
        String role = role(me, o), from = o.get("OrderState").getAsString();
        String who = null;
        for (String[] m : MOVES) if (m[0].equals(from) && m[1].equals(target)) who = m[2];
        if (who == null) throw new Refused("订单" + name(from, 1) + ",不能" + name(target, 2));
        if (!who.equals(role) && !(target.equals("order_cancel") && G.equals(role))) throw new Refused((G.equals(who) ? "只有该订单的达人可以" : "只有预订的游客可以") + name(target, 2));
        if (target.equals("order_paysuccess") && o.get("PaySign").getAsString().isEmpty()) throw new Refused("订单尚未发起支付");
    }

    private JsonElement apply(JsonObject me, JsonObject o, String target) {
        o.addProperty("OrderState", target);
        o.addProperty("UpdatePerson", me.get("UserId").getAsString());
        o.addProperty("UpdateTime", ApiServer.now());
        return brief(o);
    }

    private String target(Req r, boolean required) throws Refused {
        String t = r.str("OrderState", "OrderStatus", "Status", "State");
        if (t == null) {
            if (required) throw new Refused("订单状态不能为空");
            return null;
        }
        t = t.trim().toLowerCase(Locale.ROOT);
        if (!t.startsWith("order_")) t = "order_" + t;
        for (String[] n : NAMES) if (n[0].equals(t)) return t;
        throw new Refused("未知的订单状态");
    }

    private JsonObject order(Req r) throws Refused {
        JsonObject o = s.orders.get(r.need("OrderId", "订单ID"));
        if (o == null) throw new Refused("订单不存在");
        return o;
    }

    /** "visitor" or "guide"; anyone else is refused. */
    private static String role(JsonObject me, JsonObject o) throws Refused {
        String id = me.get("UserId").getAsString();
        if (id.equals(o.get("VisitorId").getAsString())) return V;
        if (id.equals(o.get("GuideId").getAsString())) return G;
        throw new Refused("无权操作该订单");
    }

    private static boolean isGuideOrder(JsonObject o) { return o.get("OrderType").getAsString().equals("guide"); }

    /** At least one person; a guide's own service takes at most LimitPersonCount. */
    private static int people(int n, boolean guideOrder, JsonObject guide) throws Refused {
        if (n < 1) throw new Refused("出游人数至少为1人");
        int limit = ApiServer.guideInfo(guide).get("LimitPersonCount").getAsInt();
        if (guideOrder && limit > 0 && n > limit)
            throw new Refused("超过达人服务人数上限(" + limit + "人)");
        return n;
    }

    /** Route orders: price per person per day; guide orders: service price per day. */
    private void price(JsonObject o) {
        int days = o.getAsJsonArray("OrderDates").size();
        if (o.get("OrderType").getAsString().equals("route")) {
            double unit = s.routes.get(o.get("RouteId").getAsString()).get("RoutePrice").getAsDouble();
            o.addProperty("OrderPrice", unit * o.get("PeopleCount").getAsInt() * days);
        } else {
            o.addProperty("OrderPrice", ApiServer.guideInfo(s.users.get(o.get("GuideId").getAsString())).get("ServicePrice").getAsDouble() * days);
        }
    }

    private static String date(String d) throws Refused {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setLenient(false);
        try {
            if (!d.trim().matches("\\d{4}-\\d{2}-\\d{2}")) throw new ParseException(d, 0);
            return f.format(f.parse(d.trim()));
        } catch (ParseException e) {
            throw new Refused("日期格式应为yyyy-MM-dd");
        }
    }

    /** Demand ids as DataManager knows them (2100..2500), comma separated. */
    private static String demand(String d) throws Refused {
        if (d == null || d.trim().isEmpty()) return "";
        for (String id : d.split(",")) if (!id.trim().matches("2[1-5]00")) throw new Refused("未知的需求: " + id);
        return d.replace(" ", "");
    }

    private static String name(String state, int which) {
        for (String[] n : NAMES) if (n[0].equals(state)) return n[which];
        return state;
    }

    JsonObject brief(JsonObject o) {
        JsonObject b = new JsonObject();
        for (String k : new String[] {"OrderId", "OrderTitle", "OrderAvatar", "OrderState", "OrderType"}) b.add(k, o.get(k));
        return b;
    }

    /** bean.OrderInfo: the order with UserInfo (visitor), GuideInfo (guide) and RouteInfo (the route, or the guide's service as a route). */
    JsonObject info(JsonObject o) {
        JsonObject i = o.deepCopy();
        i.remove("PaySign");
        JsonObject guide = s.users.get(o.get("GuideId").getAsString());
        i.add("UserInfo", s.view(s.users.get(o.get("VisitorId").getAsString()), true, false));
        i.add("GuideInfo", s.view(guide, true, false));
        if (o.get("OrderType").getAsString().equals("route")) {
            i.add("RouteInfo", s.routeModel(s.routes.get(o.get("RouteId").getAsString())));
        } else {
            JsonObject gi = ApiServer.guideInfo(guide), ri = new JsonObject();
            ri.addProperty("RouteId", "");
            ri.addProperty("RouteTitle", o.get("OrderTitle").getAsString());
            ri.addProperty("BriefDesc", gi.get("ServiceDesc").getAsString());
            ri.addProperty("BelongCityId", gi.get("ServiceAddress").getAsInt());
            ri.addProperty("BelongCity", s.cityName(gi.get("ServiceAddress").getAsInt()));
            ri.addProperty("RoutePrice", gi.get("ServicePrice").getAsDouble());
            ri.addProperty("RouteUnit", gi.get("GuideUnit").getAsString());
            ri.addProperty("RouteDesc", gi.get("ServiceDesc").getAsString());
            ri.addProperty("FeesDetails", "");
            ri.addProperty("RouteState", 1);
            ri.addProperty("RouteAvatar", guide.get("UserAvatar").getAsString());
            ri.add("GuideInfo", s.view(guide, false, false));
            i.add("RouteInfo", ri);
        }
        return i;
    }
}
