/*
 * Singleton holding a context so it can report the installed app's version name as a number.
 */
package com.dalsatro.zouqi.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class SystemManager {

	private Context context;
	
	public static SystemManager getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (INSTANCE_LOCK) {
				if (INSTANCE == null) {
					INSTANCE = new SystemManager();
				}
				// init runs only on calls that find no instance, so the first context is the one
				// kept.
				INSTANCE.init(context);
			}
		}
		return INSTANCE;
	}
	
	public void init(Context context) {
		this.context = context;
	}
	
	private static volatile SystemManager INSTANCE;
	private static Object INSTANCE_LOCK = new Object();
	
	
	public double getCurrentAppVersion(){
		double currentVersion = 0.0;
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo("com.dalsatro.zouqi", 0);
			String temp =pkg.versionName;
			if (!TextUtils.isEmpty(temp)) {
				// Parses e.g. "2.1" as 2.1; a name like "2.1.3" throws NumberFormatException,
				// which is caught below, leaving 0.0.
				currentVersion = Double.parseDouble(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentVersion;
	}
	
	public boolean isNewVersionFirstLoad(){	
		return false;
	}
}
