/*
 * Application object that stores itself in a static field during onCreate and sets up the global
 * ImageLoader with its default configuration. It also keeps the list of listeners that onLogin
 * notifies.
 */
package com.dalsatro.zouqi;

import android.app.Application;

import com.dalsatro.zouqi.listener.UserStatusListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：初始化图片加载，并把登录状态分发给监听的界面
 */
public class CustomApplcation extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static CustomApplcation mInstance;

	/**
	 * 等待登录结果的界面
	 */
	public List<UserStatusListener> userStatusListeners = new ArrayList<UserStatusListener>();

	/**
	 * 界面之间传递不能序列化的对象
	 */
	public static Map<String, Object> data = new HashMap<String, Object>();

	public static CustomApplcation getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 登录成功后通知所有监听者
	 */
	public void onLogin() {
		// Iterates over a copy, so a listener that adds or removes itself during its callback does
		// not cause a ConcurrentModificationException.
		for (UserStatusListener listener : new ArrayList<UserStatusListener>(userStatusListeners)) {
			listener.onLogin();
		}
	}
}
