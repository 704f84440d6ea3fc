/*
 * Keeps the signed-in user as one Gson JSON string under key "User" in the "ZouQi" preferences
 * file. Login state and the request token are derived from that entry. Reads deserialize a fresh
 * copy each time, and an empty or missing entry means no user. The installed version name is
 * stored under "version" to tell whether this version has been opened before.
 */
package com.dalsatro.zouqi.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.util.CommonUtils;

public class UserManager {
    private UserSharedPreferences userSharedPreferences;
    private User user;

    private Context context;

    private static volatile UserManager INSTANCE;
    private static Object INSTANCE_LOCK = new Object();

    public static UserManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new UserManager();
                }
                INSTANCE.init(context);
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        userSharedPreferences = new UserSharedPreferences(context);
    }

    /**
     * 保存当前用户
     *
     * @param user 需要保存的用户
     */
    public void saveCurrentUser(User user) {
        Gson gson = new Gson();
        String toJsonStr = gson.toJson(user);
        userSharedPreferences.saveString("User", toJsonStr);
    }

    /**
     * 清空用户
     */
    public void clearCurrentUser(){
        // Saving an empty string, rather than removing the key, still makes getCurrentUser return
        // null.
        userSharedPreferences.saveString("User","");
    }

    /**
     * 覆盖用户
     *
     * @param user 需要保存的用户
     */
    public void clearAndSaveCurrentUser(User user) {
        userSharedPreferences.saveString("User", "");
        saveCurrentUser(user);
    }

    /**
     * 获取当前用户
     *
     * @return 当前用户的信息
     */
    public User getCurrentUser() {
        // Reads through a new wrapper rather than the cached one; both open the same file, so
        // committed values match.
        String json = new UserSharedPreferences(context).getValue("User", "");
        User user = null;
        if(!json.equals("")) {
            Gson gson = new Gson();
            user = gson.fromJson(json, User.class);
        }
        return user;
    }

    public void logOut(Context context) {
        new UserSharedPreferences(context).remove("User");
    }

    public String getCurrentToken() {
        User user = getCurrentUser();
        // Returns an empty string, not null, when no user is stored, so callers can put it
        // straight into a request.
        return user == null ? "" : user.getToken();
    }

    public boolean isFirstLoadThisVersion() {
        String version = userSharedPreferences.getValue("version", "-1");
        String current = CommonUtils.getVersionName(context);
        // With nothing saved, the default "-1" never equals a version name, so a first run reports
        // true; a blank current name is compared as "".
        return !version.equals(TextUtils.isEmpty(current) ? "" : current);
    }

    public void saveLoginVersion(String version) {
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo("com.dalsatro.zouqi", 0);
            String temp =pkg.versionName;
            if (TextUtils.isEmpty(temp)) {
                userSharedPreferences.saveString("version", "");
            } else {
                userSharedPreferences.saveString("version", temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUserExsit() {
        User user = getCurrentUser();
        // Requires both a non-empty user id and a non-empty token; a stored user missing either
        // counts as absent.
        if (user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getToken())) {
            return true;
        }
        return false;
    }
}
