// Stand-in for the app's REST API server, used by the tests and the start (Launch).
// One JDK HttpServer on 127.0.0.1, state in memory, seeded from stubs/server/seed.json.
package com.dalsatro.zouqi.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Answers {"Succeeded":bool,"Msg":"...","Data":...}; Data carries the bean JSON the app parses
 * (field names as in com.dalsatro.zouqi.bean), "" when there is nothing to give.
 */
public final class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * An SMS code lives for 10 × 60 × 1000 = 600 000 ms, ten minutes from sending; checkCode
     * refuses anything older.
     */
    static final long CODE_TTL_MS = 10 * 60 * 1000;
    /**
     * Created lazily by shared() and guarded by the class lock, so one server serves the whole
     * JVM.
     */
    private static ApiServer shared;

    private final HttpServer http;
    /**
     * Package-visible so that other classes of this package can draw from it; here it makes the
     * SMS codes and the session tokens.
     */
    final SecureRandom random = new SecureRandom();
    /**
     * The seed's "version" object; setCurrentVersion changes it in place, and CheckVersion reads
     * currentVersion, versionDesc and dlUrl from it on every call.
     */
    final JsonObject version;
    /**
     * Sorted by CitySort ascending in the constructor; indexData lists cities in this order.
     */
    final List<JsonObject> cities = new ArrayList<>();
    final Map<String, String> regions = new HashMap<>();           // area code -> "省 市", as the app's CityUtil names it
    /**
     * Insertion order is kept, so byPhone returns the first user in seed-then-registration order,
     * and index and guide lists follow the seed order.
     */
    final Map<String, JsonObject> users = new LinkedHashMap<>();   // UserId -> record (PasswordHash, never sent)
    final Map<String, JsonObject> routes = new LinkedHashMap<>();  // RouteId -> record with GuideId
    final Map<String, JsonObject> orders = new LinkedHashMap<>();  // OrderId -> record
    /**
     * One user may hold many tokens: each login or registration adds a fresh one, logout removes
     * only the one sent, and a password reset removes all of that user's.
     */
    final Map<String, String> tokens = new HashMap<>();            // Token -> UserId
    /**
     * Slot 2 is "" until checkCode consumes the code and sets it to "used"; lastCodes keeps the
     * plain code apart so tests can still read it after it was used.
     */
    private final Map<String, String[]> codes = new HashMap<>();   // phone -> {code, sent millis, "used"?}
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * Keyed by the lower-cased path, which makes the lookup in serve case-insensitive.
     */
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /**
     * Field initializers run before the constructor body, so orderDesk exists when register()
     * calls orderDesk.register() and adds its paths to the same table.
     */
    final OrderDesk orderDesk = new OrderDesk(this);
    final QiniuUpload qiniu = new QiniuUpload(this);
    /**
     * Post-incremented in createUser: the first registration gets "u1001", the next "u1002"; seed
     * users keep their own ids.
     */
    private int nextUser = 1001;

    /** Thrown by a rule that refuses the request; becomes Succeeded=false with this Msg. */
    static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        /**
         * Both suppression and the stack trace are turned off, so a refusal costs no trace; it is
         * ordinary control flow that serve turns into Succeeded=false.
         */
        Refused(String msg) { super(msg, null, false, false); }
    }

    /**
     * Returns the Data value or throws Refused; serve runs every action under the server's lock,
     * so actions touch the shared maps without locking of their own.
     */
    interface Action { JsonElement run(Req r) throws Refused; }

    private static final class Endpoint {
        final String method; final String okMsg; final Action action;
        Endpoint(String method, String okMsg, Action action) { this.method = method; this.okMsg = okMsg; this.action = action; }
    }

    /**
     * The seed path is relative to the working directory; any IOException (missing seed or assets
     * file, or socket) becomes IllegalStateException, and later calls return the same instance.
     */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = new ApiServer(new File("stubs/server/seed.json"));
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            // Set only after construction succeeded, because baseUrl needs the port the socket was
            // bound to.
            System.setProperty("zouqi.api", shared.baseUrl());
            System.setProperty("zouqi.uptoken", shared.baseUrl() + "/upload/uptoken");
            System.setProperty("zouqi.upload", shared.baseUrl());
        }
        return shared;
    }

    /**
     * Order matters: cities are loaded before routes because routes look up cityName, the region
     * table and endpoints follow, and HTTP starts last so no request can arrive before the maps
     * are filled.
     */
    ApiServer(File seed) throws IOException {
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        version = s.getAsJsonObject("version");
        for (JsonElement c : s.getAsJsonArray("cities")) cities.add(c.getAsJsonObject());
        cities.sort((a, b) -> a.get("CitySort").getAsInt() - b.get("CitySort").getAsInt());
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // The plain password is taken out of the record and replaced by a hash salted with the
            // UserId; UserType becomes 1 and AuditState is copied from GuideInfo for users that
            // have GuideInfo, otherwise both are 0.
            String pwd = u.remove("Password").getAsString();
            u.addProperty("PasswordHash", hash(u.get("UserId").getAsString(), pwd));
            u.addProperty("UserType", u.has("GuideInfo") ? 1 : 0);
            u.addProperty("AuditState", u.has("GuideInfo") ? u.getAsJsonObject("GuideInfo").get("AuditState").getAsInt() : 0);
            users.put(u.get("UserId").getAsString(), u);
        }
        for (JsonElement e : s.getAsJsonArray("routes")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("BelongCity", cityName(r.get("BelongCityId").getAsInt()));
            // Seed defaults: a route without RouteState is listed (1), one without RouteAvatar
            // gets "".
            if (!r.has("RouteState")) r.addProperty("RouteState", 1);
            if (!r.has("RouteAvatar")) r.addProperty("RouteAvatar", "");
            r.addProperty("CreatePerson", r.get("GuideId").getAsString());
            // CreateTime is the moment the server started, not a seed value.
            r.addProperty("CreateTime", now());
            routes.put(r.get("RouteId").getAsString(), r);
        }
        // Reads the app's list of provinces; for a province with ismunicipilites true its
        // Districts are used instead of its Cities, and each entry's Code maps to "province name,
        // space, entry name".
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(new File("src/main/assets/cities_json.txt").toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement c : p.getAsJsonArray(p.get("ismunicipilites").getAsBoolean() ? "Districts" : "Cities"))
                regions.put(c.getAsJsonObject().get("Code").getAsString(), p.get("Name").getAsString() + " " + c.getAsJsonObject().get("Name").getAsString());
        }
        register();
        // Port 0 lets the OS pick a free port, which port() reads back; backlog 0 means the system
        // default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        // A cached pool of daemon threads: exchanges may run in parallel, and the daemon flag
        // keeps the server from holding the JVM open once tests finish.
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "zouqi-stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public int port() { return http.getAddress().getPort(); }

    // ---- accessors for tests ----

    /** The SMS code last "sent" to that phone, or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** The stored user with that phone as the app would see its own UserInfo (no password), or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject u = byPhone(phone);
        // Phone kept, route list left out, password hash removed by view.
        return u == null ? null : view(u, true, false);
    }

    public synchronized boolean checkPassword(String phone, String password) {
        JsonObject u = byPhone(phone);
        // Recomputes the salted hash of the given password and compares; an unknown phone gives
        // false.
        return u != null && u.get("PasswordHash").getAsString().equals(hash(u.get("UserId").getAsString(), password));
    }

    public synchronized boolean tokenValid(String token) { return tokens.containsKey(token); }

    /** The stored order record (OrderState, VisitorId, GuideId, RouteId, OrderPrice, ...), or null. */
    public synchronized JsonObject order(String orderId) {
        JsonObject o = orders.get(orderId);
        // A deep copy, so a test cannot change server state through the returned object.
        return o == null ? null : o.deepCopy();
    }

    public synchronized List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) list.add(o.deepCopy());
        return list;
    }

    /** Bytes of an upload stored under that key, or null. */
    public byte[] uploaded(String key) { return qiniu.file(key); }

    /** While offline, every request is dropped unanswered, as when no server is reachable. */
    public void setOffline(boolean offline) { this.offline = offline; }

    /** The version CheckVersion offers. */
    public synchronized void setCurrentVersion(int code) { version.addProperty("currentVersion", code); }

    /**
     * volatile because setOffline is called from a test thread without the lock while serve reads
     * it on server threads.
     */
    private volatile boolean offline;

    // ---- endpoints ----

    private void on(String method, String path, String okMsg, Action action) {
        // A later registration of the same path replaces the earlier one; the method is not part
        // of the key, so each path has exactly one method.
        endpoints.put(path.toLowerCase(Locale.ROOT), new Endpoint(method, okMsg, action));
    }

    private void register() {
        on("GET", "/api/Route/GetIndexData", "获取成功", r -> indexData());
        on("GET", "/api/Common/MessageVCode", "验证码已发送", this::sendCode);
        on("GET", "/api/RegisterUser/CheckMessageVCode", "验证码正确", r -> {
            // consume is false here, so checking a code does not use it up and the same code still
            // works for CreateUser.
            checkCode(phone(r.need("phone", "手机号")), r.need("VCode", "验证码"), false);
            return empty();
        });
        on("POST", "/api/RegisterUser/CreateUser", "注册成功", this::createUser);
        on("POST", "/api/User/LoginForAndroidWithIos", "登录成功", this::login);
        on("POST", "/api/User/LogoutUser", "注销成功", r -> {
            String token = r.str("token");
            // Refused both when no token is sent and when the token is already unknown.
            if (token == null || tokens.remove(token) == null) throw new Refused("登录已失效");
            return empty();
        });
        on("POST", "/api/User/ChangePassword", "密码修改成功", this::changePassword);
        on("POST", "/api/User/ForgetPassword", "密码已重置", this::forgetPassword);
        on("POST", "/api/RegisterUser/SetNewUserDetails", "资料已更新", this::setDetails);
        on("POST", "/api/Route/GetRouteByRouteId", "获取成功", r -> {
            JsonObject route = routes.get(r.need("RouteId", "玩法ID"));
            // A route whose RouteState is not 1 is treated as missing.
            if (route == null || route.get("RouteState").getAsInt() != 1) throw new Refused("玩法不存在或已下架");
            return routeModel(route);
        });
        on("POST", "/api/User/GetGuideInfoByUserId", "获取成功", r -> {
            JsonObject u = users.get(r.need("UserId", "用户ID"));
            if (u == null || !u.has("GuideInfo")) throw new Refused("该用户不是达人");
            return view(u, false, true);
        });
        on("POST", "/api/Common/GetPersonInfoByEaseMobId", "获取成功", r -> {
            // The first of these fields that is present is taken; its value is tried as a UserId
            // and otherwise as a phone number, and the answer leaves the phone out.
            String id = r.str("EaseMobId", "UserId", "UserName", "Id");
            JsonObject u = id == null ? null : users.containsKey(id) ? users.get(id) : byPhone(id);
            if (u == null) throw new Refused("用户不存在");
            return view(u, false, false);
        });
        on("POST", "/api/Common/CheckVersion", "获取成功", r -> {
            int current = version.get("currentVersion").getAsInt();
            // A client that sends none of these fields counts as current; with currentVersion 5,
            // VersionCode 3 gives updateFlag true, while 5 or no field gives false.
            int mine = r.integer(current, "VersionCode", "CurrentVersion", "Version");
            JsonObject v = new JsonObject();
            v.addProperty("versionDesc", version.get("versionDesc").getAsString());
            v.addProperty("currentVersion", current);
            v.addProperty("updateFlag", mine < current);
            v.addProperty("dlUrl", version.get("dlUrl").getAsString());
            return v;
        });
        orderDesk.register();
    }

    /** Lets OrderDesk add its paths. */
    void onPost(String path, String okMsg, Action action) { on("POST", path, okMsg, action); }

    /**
     * For each city: guides whose ServiceAddress equals the CityCode and whose AuditState is 1,
     * and the city's listed routes each with its guide's short form; the city copy gains
     * GuideCount, RouteCount and RaGData, and all users and routes are scanned once per city.
     */
    private JsonElement indexData() {
        JsonArray list = new JsonArray();
        for (JsonObject c : cities) {
            int code = c.get("CityCode").getAsInt();
            JsonArray guides = new JsonArray();
            JsonArray cityRoutes = new JsonArray();
            for (JsonObject u : users.values()) {
                if (u.has("GuideInfo") && guideInfo(u).get("ServiceAddress").getAsInt() == code
                        && guideInfo(u).get("AuditState").getAsInt() == 1) guides.add(indexGuide(u));
            }
            for (JsonObject route : routes.values()) {
                if (route.get("BelongCityId").getAsInt() != code || route.get("RouteState").getAsInt() != 1) continue;
                JsonObject ir = new JsonObject();
                ir.addProperty("RouteId", route.get("RouteId").getAsString());
                ir.addProperty("RouteTitle", route.get("RouteTitle").getAsString());
                // The cast truncates the fraction: a RoutePrice of 199.9 is listed as 199.
                ir.addProperty("RoutePrice", (int) route.get("RoutePrice").getAsDouble());
                ir.addProperty("RouteAvatar", route.get("RouteAvatar").getAsString());
                ir.addProperty("RouteUnit", route.get("RouteUnit").getAsString());
                ir.add("GuideData", indexGuide(users.get(route.get("GuideId").getAsString())));
                cityRoutes.add(ir);
            }
            JsonObject rag = new JsonObject();
            rag.add("Guides", guides);
            rag.add("Routes", cityRoutes);
            JsonObject cd = c.deepCopy();
            cd.addProperty("GuideCount", guides.size());
            cd.addProperty("RouteCount", cityRoutes.size());
            cd.add("RaGData", rag);
            list.add(cd);
        }
        return list;
    }

    private JsonElement sendCode(Req r) throws Refused {
        String phone = phone(r.need("phoneNum", "手机号"));
        // 100000 plus a number from 0 to 899999 gives six digits, 100000 to 999999, never with a
        // leading zero; a new send replaces any earlier code for the phone, so only the latest one
        // works.
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis()), ""});
        lastCodes.put(phone, code);
        // The code goes only to standard output and to lastCodes.
        System.out.println("[zouqi stub server] SMS to " + phone + ": 验证码 " + code);
        return empty();
    }

    /** Checks the code last sent to the phone; a used (consumed) or stale code fails. */
    private void checkCode(String phone, String code, boolean consume) throws Refused {
        String[] sent = codes.get(phone);
        if (sent == null) throw new Refused("请先获取验证码");
        // The entered code is trimmed before comparing; the stored one never has spaces.
        if (!sent[0].equals(code.trim())) throw new Refused("验证码错误");
        // Sent at time t, a check at t + 600 000 ms still passes, at t + 600 001 ms it fails,
        // since the test is > and not >=.
        if (!sent[2].isEmpty() || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL_MS)
            throw new Refused("验证码已失效,请重新获取");
        // Only CreateUser and ForgetPassword consume; once used, the code fails every later check
        // until a new one is sent.
        if (consume) sent[2] = "used";
    }

    private JsonElement createUser(Req r) throws Refused {
        String phone = phone(r.need("PhoneNum", "手机号"));
        String code = r.need("VCode", "验证码");
        String pwd = password(r.need("Password", "密码"));
        // The duplicate phone is refused before the code is checked, so that attempt does not use
        // up the code.
        if (byPhone(phone) != null) throw new Refused("该手机号已注册");
        checkCode(phone, code, true);
        JsonObject u = new JsonObject();
        String id = "u" + nextUser++;
        u.addProperty("UserId", id);
        u.addProperty("PhoneNumber", phone);
        // phone() guarantees 11 digits, so the default nickname ends with the last four of them.
        u.addProperty("NickName", "走起用户" + phone.substring(phone.length() - 4));
        u.addProperty("RealName", "");
        u.addProperty("Sex", 0);
        u.addProperty("UserType", 0);
        u.addProperty("AuditState", 0);
        u.addProperty("UserAvatar", "");
        u.addProperty("Location", 0);
        u.addProperty("RegionName", "");
        // Salted with the new id, the same scheme as seed users, so login and checkPassword work
        // alike for both.
        u.addProperty("PasswordHash", hash(id, pwd));
        users.put(id, u);
        // Registering also logs in: the answer carries a fresh token.
        return session(u);
    }

    private JsonElement login(Req r) throws Refused {
        // An optional +86 or 86 prefix is stripped but the format is not checked, so a malformed
        // account just gives "账号不存在"; the password length is not checked here either.
        JsonObject u = byPhone(r.need("UserName", "账号").trim().replaceFirst("^\\+?86", ""));
        if (u == null) throw new Refused("账号不存在");
        if (!u.get("PasswordHash").getAsString().equals(hash(u.get("UserId").getAsString(), r.need("Password", "密码"))))
            throw new Refused("密码错误");
        return session(u);
    }

    /** A new token for the user: Data {"Token":..., "UserInfo":{User}}. */
    private JsonObject session(JsonObject u) {
        // 16 random bytes give a 32-character hex token.
        String token = hex(16);
        tokens.put(token, u.get("UserId").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("Token", token);
        data.add("UserInfo", view(u, true, false));
        return data;
    }

    private JsonElement changePassword(Req r) throws Refused {
        JsonObject u = me(r);
        String id = u.get("UserId").getAsString();
        // The old password is checked first, then the new one's length, then that it differs;
        // tokens already issued stay valid.
        if (!u.get("PasswordHash").getAsString().equals(hash(id, r.need("OldPassword", "旧密码")))) throw new Refused("旧密码错误");
        String pwd = password(r.need("NewPassword", "新密码"));
        if (u.get("PasswordHash").getAsString().equals(hash(id, pwd))) throw new Refused("新密码不能与旧密码相同");
        u.addProperty("PasswordHash", hash(id, pwd));
        return empty();
    }

    private JsonElement forgetPassword(Req r) throws Refused {
        String phone = phone(r.need("PhoneNum", "手机号"));
        String code = r.need("VCode", "验证码");
        String pwd = password(r.need("Password", "密码"));
        JsonObject u = byPhone(phone);
        if (u == null) throw new Refused("该手机号未注册");
        checkCode(phone, code, true);
        String id = u.get("UserId").getAsString();
        u.addProperty("PasswordHash", hash(id, pwd));
        // removeIf on the values view removes the whole token entries from the map.
        tokens.values().removeIf(id::equals);   // a reset ends every session of the user
        return empty();
    }

    /** Changes just the fields sent: NickName, Sex, PortraitUrl, Address/Location (area code, which names RegionName), RegionName. */
    private JsonElement setDetails(Req r) throws Refused {
        JsonObject u = me(r);
        // Changes go to a copy and are copied back only after every field passed, so a request
        // with a valid nickname but Sex 3 leaves the user unchanged.
        JsonObject next = u.deepCopy();
        boolean any = false;
        String nick = r.str("NickName");
        if (nick != null) {
            // The trimmed nickname must be 1 to 16 UTF-16 characters.
            if (nick.trim().isEmpty() || nick.trim().length() > 16) throw new Refused("昵称需为1-16个字");
            next.addProperty("NickName", nick.trim());
            any = true;
        }
        if (r.str("Sex") != null) {
            // integer truncates, so "1.0" is taken as 1.
            int sex = r.integer(0, "Sex");
            if (sex != 1 && sex != 2) throw new Refused("性别无效");
            next.addProperty("Sex", sex);
            any = true;
        }
        String avatar = r.str("PortraitUrl", "UserAvatar");
        if (avatar != null) { next.addProperty("UserAvatar", avatar.trim()); any = true; }
        if (r.str("Address", "Location") != null) {
            // An area code also resets RegionName from the region table, to "" for an unknown
            // code; a RegionName sent in the same request is applied afterwards and wins.
            int area = r.integer(0, "Address", "Location");
            if (area <= 0) throw new Refused("地区无效");
            next.addProperty("Location", area);
            next.addProperty("RegionName", regions.getOrDefault(String.valueOf(area), ""));
            any = true;
        }
        String region = r.str("RegionName");
        if (region != null) { next.addProperty("RegionName", region); any = true; }
        if (!any) throw new Refused("没有要修改的资料");
        // add replaces existing properties of the stored record with the checked values.
        for (Map.Entry<String, JsonElement> e : next.entrySet()) u.add(e.getKey(), e.getValue());
        return view(u, true, false);
    }

    // ---- shared helpers (also used by OrderDesk) ----

    JsonObject me(Req r) throws Refused {
        // Token may come from the query or the body under any letter case; the live record is
        // returned, not a copy, so callers' changes are kept.
        String token = r.str("Token");
        String id = token == null ? null : tokens.get(token);
        if (id == null) throw new Refused("登录已失效,请重新登录");
        return users.get(id);
    }

    JsonObject byPhone(String phone) {
        // Linear scan for an exact match; registrations store the number already normalized by
        // phone().
        for (JsonObject u : users.values()) if (u.get("PhoneNumber").getAsString().equals(phone)) return u;
        return null;
    }

    static JsonObject guideInfo(JsonObject u) { return u.getAsJsonObject("GuideInfo"); }

    /** A user as the app's bean.User: no password; phone only for the user itself or the parties of an order. */
    JsonObject view(JsonObject u, boolean withPhone, boolean withRoutes) {
        // The deep copy lets fields be removed without touching the stored record.
        JsonObject v = u.deepCopy();
        v.remove("PasswordHash");
        if (!withPhone) v.remove("PhoneNumber");
        // Only listed routes of this guide; routeModel embeds its guide with withRoutes false, so
        // the nesting stops there.
        if (withRoutes && v.has("GuideInfo")) {
            JsonArray list = new JsonArray();
            for (JsonObject route : routes.values()) {
                if (route.get("GuideId").getAsString().equals(u.get("UserId").getAsString())
                        && route.get("RouteState").getAsInt() == 1) list.add(routeModel(route));
            }
            v.getAsJsonObject("GuideInfo").add("RouteList", list);
        }
        return v;
    }

    JsonObject indexGuide(JsonObject u) {
        JsonObject g = new JsonObject();
        JsonObject gi = guideInfo(u);
        g.addProperty("UserId", u.get("UserId").getAsString());
        g.addProperty("UserAvatar", u.get("UserAvatar").getAsString());
        g.addProperty("NickName", u.get("NickName").getAsString());
        g.addProperty("Sex", u.get("Sex").getAsInt());
        g.addProperty("ServiceDesc", gi.get("ServiceDesc").getAsString());
        g.addProperty("ServicePrice", gi.get("ServicePrice").getAsDouble());
        g.addProperty("GuideUnit", gi.get("GuideUnit").getAsString());
        return g;
    }

    /** A route as bean.RouteModel, with its guide (bean.User with GuideInfo, no RouteList). */
    JsonObject routeModel(JsonObject route) {
        JsonObject m = route.deepCopy();
        // withRoutes false keeps a route's guide from listing routes again.
        m.add("GuideInfo", view(users.get(route.get("GuideId").getAsString()), false, false));
        return m;
    }

    /**
     * Linear search over the cities; an unknown code gives "".
     */
    String cityName(int code) {
        for (JsonObject c : cities) if (c.get("CityCode").getAsInt() == code) return c.get("CityName").getAsString();
        return "";
    }

    static String phone(String raw) throws Refused {
        // One leading "86" or "+86" is stripped, then exactly 11 digits starting with 1 are
        // required; a bare 5-digit input is refused.
        String p = raw.trim().replaceFirst("^\\+?86", "");
        if (!p.matches("1\\d{10}")) throw new Refused("手机号码格式不正确");
        return p;
    }

    static String password(String pwd) throws Refused {
        // Length limits are inclusive: 6 and 20 characters pass, 5 and 21 do not.
        if (pwd.length() < 6 || pwd.length() > 20) throw new Refused("密码长度需为6-20位");
        return pwd;
    }

    /**
     * SHA-256 over "salt:pwd" in UTF-8 as 64 lowercase hex characters; the UserId as salt makes
     * equal passwords of two users hash differently, and every Java platform must provide SHA-256.
     */
    static String hash(String salt, String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest((salt + ":" + pwd).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // For a byte argument %02x prints the unsigned value, so -1 becomes "ff" and each byte
        // always gives two characters.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * A new formatter per call, in the default time zone.
     */
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }

    /**
     * Data "" is the class's sign for "nothing to give".
     */
    static JsonElement empty() { return new JsonPrimitive(""); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        // The exchange is closed before any headers are sent, so the client gets no HTTP response
        // at all.
        if (offline) { ex.close(); return; }
        try {
            String path = ex.getRequestURI().getPath();
            // The upload token and the upload itself are matched before the endpoint table and do
            // not go through the endpoint wrapper; token issuing takes the same lock as endpoints.
            if (path.equals("/upload/uptoken") && ex.getRequestMethod().equals("GET")) {
                JsonObject t = new JsonObject();
                synchronized (this) { t.addProperty("uptoken", qiniu.issueToken()); }
                send(ex, 200, t, null);
                return;
            }
            if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
                qiniu.upload(ex);
                return;
            }
            // Looked up lower-cased, so "/API/route/getindexdata" finds the same endpoint; an
            // unknown path gives 404 and a wrong method 405, both still in the JSON envelope.
            Endpoint e = endpoints.get(path.toLowerCase(Locale.ROOT));
            if (e == null) { send(ex, 404, answer(false, "接口不存在", empty()), null); return; }
            if (!e.method.equals(ex.getRequestMethod())) { send(ex, 405, answer(false, "请求方法不支持", empty()), null); return; }
            // Built outside the lock, since reading and parsing the body touches no shared state;
            // a malformed JSON body throws a runtime exception here and ends as a 500.
            Req r = new Req(ex);
            JsonObject out;
            // Locking on this serializes all endpoint actions together with the synchronized test
            // accessors, so tests see consistent state.
            synchronized (this) {
                try {
                    // A refusal is still HTTP 200; the app tells failure from success by
                    // Succeeded, not by status.
                    out = answer(true, e.okMsg, e.action.run(r));
                } catch (Refused no) {
                    out = answer(false, no.getMessage(), empty());
                }
            }
            send(ex, 200, out, null);
        } catch (RuntimeException bug) {
            bug.printStackTrace();
            send(ex, 500, answer(false, "服务器内部错误: " + bug, empty()), null);
        } finally {
            ex.close();
        }
    }

    static JsonObject answer(boolean ok, String msg, JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("Succeeded", ok);
        a.addProperty("Msg", msg);
        // Null Data becomes JSON null; endpoints with nothing to give pass empty() instead.
        a.add("Data", data == null ? JsonNull.INSTANCE : data);
        return a;
    }

    /** Sends JSON as UTF-8 (Volley falls back to ISO-8859-1 without a charset). */
    static void send(HttpExchange ex, int status, JsonElement body, Map<String, String> headers) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        // The charset in this header is what makes the client decode Chinese messages correctly;
        // extra headers are added only after it.
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) QiniuUpload.exactHeader(ex, h.getKey(), h.getValue());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Request fields from the query and the JSON body, names read case-insensitively. */
    static final class Req {
        /**
         * Case-insensitive keys: "token", "Token" and "TOKEN" are one field; body fields are put
         * after query fields, so a body value overrides a query value of the same name.
         */
        private final Map<String, JsonElement> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Req(HttpExchange ex) throws IOException {
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs without '=' or with an empty name are skipped; "a=" gives a as an
                    // empty string.
                    if (eq <= 0) continue;
                    // URLDecoder turns '+' into a space, so "+86..." in a query arrives as "
                    // 86...", which phone() still accepts after trimming and stripping "86".
                    f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            new JsonPrimitive(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            // Only a JSON object body is read; form-encoded or empty bodies add nothing, and
            // nested values stay JSON elements.
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) f.put(e.getKey(), e.getValue());
            }
        }

        /**
         * The first name with a non-null value wins, so the order of names sets priority:
         * str("PortraitUrl", "UserAvatar") prefers PortraitUrl.
         */
        JsonElement raw(String... names) {
            for (String n : names) {
                JsonElement v = f.get(n);
                if (v != null && !v.isJsonNull()) return v;
            }
            return null;
        }

        String str(String... names) {
            JsonElement v = raw(names);
            // Objects and arrays come back as their JSON text.
            return v == null ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }

        String need(String name, String label) throws Refused {
            String v = str(name);
            // Blank or whitespace-only counts as missing; a present value is returned untrimmed.
            if (v == null || v.trim().isEmpty()) throw new Refused(label + "不能为空");
            return v;
        }

        int integer(int def, String... names) throws Refused {
            String v = str(names);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                // Parsed as a double and cast: "3" gives 3, "2.7" gives 2, "1e3" gives 1000, and
                // values beyond int range saturate at its limits; the error names the first field
                // name.
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Refused(names[0] + "不是数字");
            }
        }

        /** A list of strings sent as a JSON array, as a Gson-serialized org.json.JSONArray ({"values":[...]}), or as "a,b". */
        List<String> list(String name) {
            JsonElement v = raw(name);
            List<String> out = new ArrayList<>();
            if (v == null) return out;
            // A string that starts with "[" is parsed as JSON, so "[\"a\",\"b\"]" gives a and b;
            // an object with "values" is unwrapped; anything else is split on commas with empty
            // pieces dropped, so "a,,b " gives a and b.
            if (v.isJsonPrimitive() && v.getAsString().trim().startsWith("[")) v = JsonParser.parseString(v.getAsString());
            if (v.isJsonObject() && v.getAsJsonObject().has("values")) v = v.getAsJsonObject().get("values");
            if (v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) out.add(e.getAsString().trim());
            } else {
                for (String s : v.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }
    }

    /** Runs the server alone, e.g. for trying it with curl. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("zouqi stub server at " + shared().baseUrl());
        // Joining the current thread never returns; it keeps the JVM alive, since the server's
        // threads are daemons.
        Thread.currentThread().join();
    }
}
