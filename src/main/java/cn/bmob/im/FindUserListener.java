/*
 * Resolves a username to a user record and, on a match, asks BmobUserManager to update with it
 * through a UserUpdateCallback. Lookup errors and empty results both end in the caller's
 * onFailure.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class FindUserListener implements FindListener<BmobChatUser> {

	BmobUserManager userManager;

	FindUserListener(BmobUserManager userManager, UpdateListener updateListener, String username) {
		this.userManager = userManager;
		this.updateListener = updateListener;
		this.username = username;
	}

	private final UpdateListener updateListener;
	private final String username;
	
	@Override
	public final void onError(int error, String msg) {
		updateListener.onFailure(error, msg);
	}

	@Override
	public final void onSuccess(List<BmobChatUser> newUsers) {
		if (newUsers != null && newUsers.size() > 0) {
			BmobChatUser newUser = newUsers.get(0);
			userManager.updateUsers(newUser, new UserUpdateCallback(this, username, newUser, updateListener));
		} else {
			// A null or empty result is reported as error code 1000.
			updateListener.onFailure(1000, "暂无此用户");
		}
	}
}
