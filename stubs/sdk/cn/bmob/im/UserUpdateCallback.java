// Stand-in for the Bmob IM SDK's step after a user is found by name (cn.bmob.im.UserUpdateCallback),
// which no Maven registry serves: the user manager's update of its users is passed on to the caller.
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.UpdateListener;

final class UserUpdateCallback implements UpdateListener {

	private final String username;
	private final BmobChatUser user;
	private final UpdateListener listener;

	UserUpdateCallback(FindUserListener find, String username, BmobChatUser user, UpdateListener listener) {
		this.username = username;
		this.user = user;
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		BmobLog.i("updateUsers---> " + username + " (" + user.getObjectId() + ")");
		listener.onSuccess();
	}

	@Override
	public void onFailure(int code, String msg) {
		BmobLog.i("updateUsers---> " + username + " 失败:" + msg);
		listener.onFailure(code, msg);
	}
}
