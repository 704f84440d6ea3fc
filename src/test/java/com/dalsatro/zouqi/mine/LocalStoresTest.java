/*
 * Checks the app's local stores against Robolectric's application context. FriendService saves and
 * finds Friend rows by uid, and BmobDB keeps one contact per uid and can be cleared. NumUtil must
 * round to two decimals under a comma locale, and ChatRecent must collapse repeated chats with one
 * user in a HashSet.
 */
package com.dalsatro.zouqi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalsatro.zouqi.bean.Friend;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.chat.ChatRecent;
import com.dalsatro.zouqi.db.BmobDB;
import com.dalsatro.zouqi.db.FriendService;
import com.dalsatro.zouqi.util.NumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cn.bmob.im.bean.BmobInvitation;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static User contact(String uid, String nick) {
        User user = new User();
        user.setUserId(uid);
        user.setNickName(nick);
        user.setPhoneNumber("1390008" + uid.substring(uid.length() - 4));
        return user;
    }

    /**
     * Flattens users to "uid:nick", so order and nicknames are compared in one list assertion.
     */
    private static List<String> nicks(List<User> users) {
        List<String> nicks = new ArrayList<String>();
        for (User user : users) {
            nicks.add(user.getUserId() + ":" + user.getNickName());
        }
        return nicks;
    }

    @Test
    public void friendServiceSavesAndFindsAFriend() {
        FriendService friends = new FriendService(app);
        friends.saveContact(new Friend("13900080201", "小周", "http://img/zhou.png", "u-8-0201"));
        Friend found = friends.find("u-8-0201");
        assertEquals("13900080201", found.getUserName());
        assertEquals("小周", found.getNick());
        assertEquals("http://img/zhou.png", found.getAvatar());
        assertEquals("u-8-0201", found.getUid());
        assertNull(friends.find("u-8-0299"));
        // The test expects delete(1) to remove the one friend saved here.
        friends.delete(1);
        assertNull(friends.find("u-8-0201"));
    }

    @Test
    public void bmobDbKeepsContactsByUidAndClears() {
        BmobDB db = BmobDB.create(app, "u-8-0300");
        db.saveOrCheckContactList(Arrays.asList(contact("u-8-0301", "阿明"), contact("u-8-0302", "小李")));
        // Saving a contact whose uid is already stored updates it in place. The nickname changes
        // to "明明", and the list still has two entries in their original order.
        db.saveOrCheckContactList(Arrays.asList(contact("u-8-0301", "明明")));
        assertEquals(Arrays.asList("u-8-0301:明明", "u-8-0302:小李"), nicks(db.getContactList()));
        assertTrue(db.getBlackList().isEmpty());

        // An invitation adds u-8-0303 through a different save path from the list save.
        db.saveContact(new BmobInvitation("u-8-0303", "13900080303", "", "阿华"));
        db.deleteContact("u-8-0302");
        assertEquals(Arrays.asList("u-8-0301:明明", "u-8-0303:阿华"), nicks(db.getAllContactList()));

        db.clearAllDbCache();
        assertTrue(db.getAllContactList().isEmpty());
        // The store stays usable after clearing, and it returns only what was saved since.
        db.saveOrCheckContactList(Arrays.asList(contact("u-8-0304", "小王")));
        assertEquals(Arrays.asList("u-8-0304:小王"), nicks(db.getContactList()));
    }

    @Test
    public void twoDecimalsUnderACommaLocaleAndRecentChatsOnePerUser() {
        Locale locale = Locale.getDefault();
        // Germany formats decimals with a comma. The finally block restores the default so the
        // change cannot leak into other tests, and delta 0 demands exactly 3.14.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14, NumUtil.to2Double(3.14159), 0);
        } finally {
            Locale.setDefault(locale);
        }
        Set<ChatRecent> recent = new HashSet<ChatRecent>();
        recent.add(new ChatRecent("g1", "13900000001", "阿杰", "", "你好", 1, 0));
        recent.add(new ChatRecent("g1", "13900000001", "阿杰", "", "在吗", 2, 0));
        // The two entries differ only in message and time, so ChatRecent's equals and hashCode
        // ignore those fields and the set keeps one.
        assertEquals(1, recent.size());
    }
}
