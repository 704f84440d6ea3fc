/*
 * Looks up a contact by username and, when a user comes back, asks BmobUserManager to remove that
 * user, handing the result to a ContactDeleteCallback built from this listener and the username.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class DeleteContactListener implements FindListener<BmobChatUser> {

	BmobUserManager userManager;

	DeleteContactListener(BmobUserManager userManager,String username) {
		this.userManager = userManager;
		this.username = username;
	}

	private final String username;
	
	@Override
	public final void onError(int errorcode, String msg) {
		// Lookup failures are only logged, and no caller is told.
		BmobLog.i("deleteContact onFailure：" + msg);
	}

	@Override
	public final void onSuccess(List<BmobChatUser> users) {
		// nothing to delete when the user was not found
		if (users == null || users.isEmpty()) {
			return;
		}
		userManager.removeContact(users.get(0), new ContactDeleteCallback(this, username));
	}

}
