// Stand-in for the Bmob IM SDK's logger (cn.bmob.im.util.BmobLog), which no Maven registry serves:
// writes to the Android log under the tag "BmobLog".
package cn.bmob.im.util;

import android.util.Log;

public class BmobLog {

	public static void i(String msg) {
		Log.i("BmobLog", msg);
	}
}
