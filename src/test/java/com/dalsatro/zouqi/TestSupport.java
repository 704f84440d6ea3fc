/*
 * Static helpers shared by the Robolectric tests. until is the waiting primitive: it polls a
 * condition while idling the main looper, and next and toast are built on it. open, type and tap
 * drive screens directly. registerAndLogin and login talk to the stub server over plain
 * HttpURLConnection rather than the app's network code, then store the signed-in user in
 * UserManager.
 */
package com.dalsatro.zouqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helpers: what a user does on a screen, waiting on the main looper, and a signed-in user made at the stub server. */
public final class TestSupport {

    /**
     * Only static methods; the class is never instantiated.
     */
    private TestSupport() {
    }

    /** Idles the main looper every 10 ms until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        // The deadline is 10,000 ms from entry; a condition that is already true returns without
        // ever asserting.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Idling runs everything queued on the main looper, so callbacks that background
            // threads have posted get delivered between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms pause gives background threads time to post their results before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after the condition holds, so work posted by the step that made it true
        // also runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible before the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        // performClick calls the view's click listener synchronously on this thread.
        a.findViewById(id).performClick();
    }

    /** Waits for the next screen the app starts, checks which one it is and returns its intent. */
    public static Intent next(Class<?> screen) {
        // Peeking does not consume the intent, so waiting leaves it in place for the read below.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the next call to next sees
        // the screen started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void toast(String text) {
        // Only the latest toast is compared, so if it already has this text from an earlier step,
        // the wait ends at once.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers the phone at the server with an SMS code, then signs in as it. */
    public static User registerAndLogin(String phone, String password) {
        ApiServer server = ApiServer.shared();
        // The code request's answer is ignored; lastCode then returns the code the server just
        // made for this phone.
        call("GET", "/api/Common/MessageVCode?phoneNum=" + phone, null);
        JsonObject body = new JsonObject();
        body.addProperty("PhoneNum", phone);
        body.addProperty("VCode", server.lastCode(phone));
        body.addProperty("Password", password);
        JsonObject answer = call("POST", "/api/RegisterUser/CreateUser", body);
        // The whole answer is the failure message, so the server's reason shows up in the test
        // output.
        assertTrue(answer.toString(), answer.get("Succeeded").getAsBoolean());
        return login(phone, password);
    }

    /** Signs in at the server and stores the user with its token as the app's current user. */
    public static User login(String phone, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("UserName", phone);
        body.addProperty("Password", password);
        // The phone number is sent as the UserName.
        JsonObject answer = call("POST", "/api/User/LoginForAndroidWithIos", body);
        assertTrue(answer.toString(), answer.get("Succeeded").getAsBoolean());
        JsonObject data = answer.getAsJsonObject("Data");
        // Gson fills a User from Data.UserInfo; the token sits beside it in Data.Token and is set
        // before the user is stored.
        User user = new Gson().fromJson(data.get("UserInfo"), User.class);
        user.setToken(data.get("Token").getAsString());
        // Replaces whatever user an earlier step left as current.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearAndSaveCurrentUser(user);
        return user;
    }

    private static JsonObject call(String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.shared().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // A body is written only when one is given; GET calls pass null and send none.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws IOException for HTTP error statuses, so a rejected call ends
            // in the AssertionError below.
            try (InputStream in = c.getInputStream()) {
                // The whole answer is decoded as UTF-8 and must be a JSON object, or
                // getAsJsonObject throws.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Wraps the checked exception, so callers fail the test without needing throws
            // clauses.
            throw new AssertionError(e);
        }
    }
}
