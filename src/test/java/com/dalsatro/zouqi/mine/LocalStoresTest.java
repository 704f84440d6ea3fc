package com.dalsatro.zouqi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalsatro.zouqi.bean.Friend;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.db.BmobDB;
import com.dalsatro.zouqi.db.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    private static List<String> nicks(List<User> users) {
        List<String> nicks = new ArrayList<String>();
        for (User user : users) {
            nicks.add(user.getUserId() + ":" + user.getNickName());
        }
        return nicks;
    }

    private List<String> tables(String dbName) {
        List<String> tables = new ArrayList<String>();
        SQLiteDatabase db = app.openOrCreateDatabase(dbName, 0, null);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' ORDER BY name", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        return tables;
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
    }

    @Test
    public void bmobDbKeepsContactsByUidAndClears() {
        BmobDB db = BmobDB.create(app, "u-8-0300");
        db.saveOrCheckContactList(Arrays.asList(contact("u-8-0301", "阿明"), contact("u-8-0302", "小李")));
        db.saveOrCheckContactList(Arrays.asList(contact("u-8-0301", "明明")));
        assertEquals(Arrays.asList("u-8-0301:明明", "u-8-0302:小李"), nicks(db.getContactList()));
        assertTrue(db.getBlackList().isEmpty());

        db.saveContact(new BmobInvitation("u-8-0303", "13900080303", "", "阿华"));
        db.deleteContact("u-8-0302");
        assertEquals(Arrays.asList("u-8-0301:明明", "u-8-0303:阿华"), nicks(db.getAllContactList()));

        db.clearAllDbCache();
        assertTrue(tables("u-8-0300").isEmpty());
    }
}
