// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no Maven registry
// serves: records each event in the Android log (tag "MobclickAgent"); nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	/** Records one event id. */
	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", "event " + eventId);
	}
}
