/*
 * Builds the package-private callback classes of cn.bmob.im by reflection and hands them find
 * results directly. It checks what they tell the caller's listener and what they record. Each
 * callback gets the shared BmobChatManager or a BmobUserManager, along with caller, whose
 * onSuccess and onFailure both write into told. The tests then read told, the message status, and
 * the chat manager's sent record and inbox.
 */
package com.dalsatro.zouqi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import cn.bmob.im.BmobChatManager;
import cn.bmob.im.BmobUserManager;
import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.UpdateListener;

/** The app's cn.bmob.im callbacks (package-private, so made by reflection) over the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BmobImCallbacksTest {

    private static final List<BmobChatUser> NOBODY = Collections.emptyList();
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh chat manager and told.
     */
    private final BmobChatManager chat = new BmobChatManager();
    /** What the caller's listener was told last: "ok" or "code msg". */
    private String told;

    private final Outcome caller = new Outcome();

    /**
     * One object serves as both PushListener and UpdateListener, so whichever kind the callback
     * reports to, the outcome lands in told.
     */
    private class Outcome implements PushListener, UpdateListener {
        @Override
        public void onSuccess() {
            told = "ok";
        }

        @Override
        public void onFailure(int code, String msg) {
            told = code + " " + msg;
        }
    }

    @SuppressWarnings("unchecked")
    private static FindListener<BmobChatUser> callback(String name, Object... args) throws Exception {
        // Loads the class by its simple name under cn.bmob.im and takes the first declared
        // constructor. The arguments must match its parameter order.
        Constructor<?> constructor = Class.forName("cn.bmob.im." + name).getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return (FindListener<BmobChatUser>) constructor.newInstance(args);
    }

    /** A user signed in on a device (none: never signed in anywhere). */
    private static BmobChatUser user(String id, String device) {
        BmobChatUser user = new BmobChatUser();
        user.setObjectId(id);
        // The username is "1390008" plus the id's last four characters, so "u-8-0401" gives
        // "13900080401".
        user.setUsername("1390008" + id.substring(id.length() - 4));
        new BmobUserManager(user, device).updateInstallIdForUser(user);
        return user;
    }

    private FindListener<BmobChatUser> resend(BmobMsg message, boolean onlySave, BmobChatUser to) throws Exception {
        return callback("ResendMessageListener", chat, message, onlySave, to, caller);
    }

    @Test
    public void resendThatFindsTheUserPushesItAndRecordsItSent() throws Exception {
        BmobChatUser to = user("u-8-0401", "device-8-0401");
        BmobMsg message = new BmobMsg("13900080400", "明天几点见？");
        resend(message, false, to).onSuccess(Collections.singletonList(to));
        assertEquals("ok", told);
        assertEquals(1, message.getStatus());
        // isSent has three states: TRUE after a successful push, FALSE for a failed resend, and
        // null when nothing was recorded.
        assertEquals(Boolean.TRUE, chat.isSent(message));
        // The receiver device's inbox holds the pushed message as JSON text whose "content" is the
        // message body.
        assertEquals("明天几点见？", new org.json.JSONObject(chat.inbox("device-8-0401").get(0)).getString("content"));
    }

    @Test
    public void failedResendIsRecordedUnsentUnlessOnlySaving() throws Exception {
        BmobChatUser offline = user("u-8-0402", null);
        BmobMsg pushFails = new BmobMsg("13900080400", "a");
        resend(pushFails, false, offline).onSuccess(Collections.singletonList(offline));
        // A receiver with no bound device fails the push with CODE_NO_DEVICE, and the resend is
        // recorded as unsent.
        assertEquals(BmobChatManager.CODE_NO_DEVICE + " 对方未绑定设备", told);
        assertEquals(Boolean.FALSE, chat.isSent(pushFails));

        BmobMsg notFound = new BmobMsg("13900080400", "b");
        resend(notFound, false, offline).onSuccess(NOBODY);
        assertEquals("1000 暂无此用户", told);
        assertEquals(Boolean.FALSE, chat.isSent(notFound));

        BmobMsg onlySaved = new BmobMsg("13900080400", "c");
        // With onlySave true, a lookup error is passed on to the caller, but no sent or unsent
        // record is made, so isSent is null.
        resend(onlySaved, true, offline).onError(9015, "网络错误");
        assertEquals("9015 网络错误", told);
        assertNull(chat.isSent(onlySaved));
    }

    @Test
    public void userLookupWithNoMatchReports1000AndAMatchBecomesAContact() throws Exception {
        BmobUserManager users = new BmobUserManager(user("u-8-0500", "device-8-0500"), "device-8-0500");
        // The arguments are the user manager, the listener and the phone number looked up.
        callback("FindUserListener", users, caller, "13900080599").onSuccess(NOBODY);
        assertEquals("1000 暂无此用户", told);

        BmobChatUser found = user("u-8-0501", "device-8-0501");
        callback("FindUserListener", users, caller, found.getUsername()).onSuccess(Collections.singletonList(found));
        assertEquals("ok", told);
        // A found user becomes the only contact.
        assertEquals(Collections.singletonList(found), users.getContacts());
    }
}
