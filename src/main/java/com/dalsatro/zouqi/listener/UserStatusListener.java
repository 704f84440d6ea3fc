package com.dalsatro.zouqi.listener;

/**
 * 用户登录状态监听
 *
 */
public interface UserStatusListener {
    /**
     * 登录成功后实现该方法
     */
    void onLogin();

    /**
     * 登出成功后实现该方法
     */
    void onLogout();

    /**刷新成功后实现该方法
     *
     */
    void onFresh();
}
