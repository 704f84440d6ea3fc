// Stand-in for the Bmob IM SDK's step after a contact is removed (cn.bmob.im.ContactDeleteCallback),
// which no Maven registry serves: like DeleteContactListener, it only logs the result.
package cn.bmob.im;

import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.UpdateListener;

final class ContactDeleteCallback implements UpdateListener {

	private final String username;

	ContactDeleteCallback(DeleteContactListener find, String username) {
		this.username = username;
	}

	@Override
	public void onSuccess() {
		BmobLog.i("deleteContact onSuccess：" + username);
	}

	@Override
	public void onFailure(int code, String msg) {
		BmobLog.i("deleteContact onFailure：" + msg);
	}
}
