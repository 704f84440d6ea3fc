// Stand-in for the app's REST API server, used by the tests and the start (Launch): the upload token
// and the Qiniu form upload that com.qiniu:qiniu-android-sdk:7.0.9 makes.
package com.dalsatro.zouqi.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the SDK does (7.0.9): UpToken.parse splits the token at ':' into exactly 3 parts and decodes the
 * third (URL-safe Base64) as the JSON put policy, which needs a non-empty "scope" and a non-zero
 * "deadline". A file up to Configuration.putThreshold (512 KB) goes as one multipart POST to the up
 * host's root with the fields "token", "key" (only if given), the x: params, "crc32" (if checkCrc) and
 * the part "file". ResponseInfo.isOK() needs status 200, no error and an "X-Reqid" header (matched
 * exactly); a 200 without it counts as "not Qiniu" and the SDK posts once more to the backup host.
 * Bigger files go through mkblk/bput/mkfile, whose mkfile URI drops the port, so they are not served.
 */
final class QiniuUpload {

    private static final String ACCESS_KEY = "zouqi-stub";
    private static final String BUCKET = "zouqi-avatar";
    /** The put policy's returnBody: what the app reads after an upload. */
    private static final String RETURN_BODY = "{\"success\":true,\"info\":\"{\\\"key\\\":\\\"$(key)\\\"}\"}";

    private final ApiServer s;
    private final byte[] secret;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    QiniuUpload(ApiServer server) {
        s = server;
        secret = server.hex(20).getBytes(StandardCharsets.US_ASCII);
    }

    byte[] file(String key) { return files.get(key); }

    /** accessKey:urlsafe_b64(hmac_sha1(policy)):urlsafe_b64(policy), valid for an hour. */
    String issueToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.addProperty("returnBody", RETURN_BODY);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(sign(encoded)) + ":" + encoded;
    }

    void upload(HttpExchange ex) throws IOException {
        Map<String, String> headers = Collections.singletonMap("X-Reqid", s.hex(8));
        Map<String, String> fields = new HashMap<>();
        byte[] data = parts(ex, fields);
        String token = fields.get("token");
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(b64(sign(t[2])))) {
            ApiServer.send(ex, 401, error("bad token"), headers);
            return;
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            ApiServer.send(ex, 401, error("expired token"), headers);
            return;
        }
        if (data == null || data.length == 0) {
            ApiServer.send(ex, 400, error("file is empty"), headers);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        if (fields.containsKey("crc32") && !fields.get("crc32").equals(String.valueOf(crc.getValue()))) {
            ApiServer.send(ex, 406, error("crc32 not match"), headers);
            return;
        }
        String key = fields.containsKey("key") ? fields.get("key") : "avatar/" + s.hex(12);
        files.put(key, data);
        String body = policy.get("returnBody").getAsString().replace("$(key)", key)
                .replace("$(fsize)", String.valueOf(data.length)).replace("$(bucket)", BUCKET);
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (f.getKey().startsWith("x:")) body = body.replace("$(" + f.getKey() + ")", f.getValue());
        }
        ApiServer.send(ex, 200, JsonParser.parseString(body), headers);
    }

    private static JsonObject error(String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("error", msg);
        return e;
    }

    /** Reads multipart/form-data: text fields into the map, returns the "file" part's bytes. */
    private static byte[] parts(HttpExchange ex, Map<String, String> fields) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return null;
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(data, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= data.length && data[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            if (name.find()) {
                if (head.contains("filename=")) file = content;
                else fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) { return Base64.getUrlEncoder().encodeToString(bytes); }

    /**
     * Sets a response header with its name exactly as given. The JDK server writes header names as
     * "X-reqid" (first letter upper, rest lower), but the SDK looks for "X-Reqid" with equals(); so the
     * entry goes straight into Headers' own map. If that is not possible the header is set the normal
     * way, and the SDK then retries the upload once on its backup host before it takes the answer.
     */
    @SuppressWarnings("unchecked")
    static void exactHeader(HttpExchange ex, String name, String value) {
        Headers h = ex.getResponseHeaders();
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, h, offset);
            map.put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            h.set(name, value);
        }
    }
}
