package com.dalsatro.zouqi;

import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;

/**
 * The tests' application (robolectric.properties): each test gets a new Application while the app's singletons live on
 * in the sandbox, so the user store is pointed at the new one; the stub server is up before any network class loads.
 */
public class TestCustomApplcation extends CustomApplcation {

    @Override
    public void onCreate() {
        ApiServer.shared();
        super.onCreate();
        UserManager.getInstance(this).init(this);
    }
}
