/*
 * Remembers the last opened app version code in the "APPConfig" preferences file, so callers can
 * tell whether the installed version is newer. getInstance hands out one shared instance. init
 * must have set the context and preferences helper before any version method runs.
 */
package com.dalsatro.zouqi.manager;

import android.content.Context;

import com.dalsatro.zouqi.util.CommonUtils;

public class AppManager {
	SharedPreferencesUtil sharedPreferencesUtil;
	private Context context;
	private static volatile AppManager INSTANCE;
	private static Object INSTANCE_LOCK = new Object();

	// 获取appmanager对象
	public static AppManager getInstance(Context context) {
		// init runs only on calls that find no instance yet; later calls return it with the first
		// context kept.
		if (INSTANCE == null) {
			synchronized (INSTANCE_LOCK) {
				if (INSTANCE == null) {
					INSTANCE = new AppManager();
				}
				INSTANCE.init(context);
			}
		}
		return INSTANCE;
	}

	// appmanager初始化
	public void init(Context context) {
		this.context = context;
		sharedPreferencesUtil = new SharedPreferencesUtil(context, "APPConfig");
	}

	// 是否是新版本
	public boolean isNewVersionApp() {
		int appVersion = CommonUtils.getVersionCode(context);
		// getOpenedVersion falls back to -1 when nothing is saved, so on a first run any version
		// code, e.g. 5 > -1, counts as new.
		return appVersion > getOpenedVersion();
	}

	// 保存已经打开的app版本
	public void saveOpenedVersion(int versionCode) {
		sharedPreferencesUtil.saveInt("VersionCode", versionCode);
	}

	// 保存打开的app版本
	public void saveRecentVersion() {
		int appVersion = CommonUtils.getVersionCode(context);
		int oldAppVersion = getOpenedVersion();
		if (appVersion != oldAppVersion) {
			saveOpenedVersion(appVersion);
		}
	}

	// 获取打开的app版本
	public int getOpenedVersion() {
		return sharedPreferencesUtil.getValue("VersionCode", -1);
	}
}
