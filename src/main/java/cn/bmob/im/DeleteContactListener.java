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
	
	/**
	 * Lookup errors are only logged; no callback reaches the caller.
	 */
	@Override
	public final void onError(int errorcode, String arg0) {
		BmobLog.i("deleteContact onFailure：" + arg0);
	}

	@Override
	public final void onSuccess(List<BmobChatUser> chatuser) {
		// nothing to delete when the user was not found
		if (chatuser == null || chatuser.isEmpty()) {
			return;
		}
		// Only the first match is removed, and the callback gets the original username.
		BmobChatUser chatuser2 = chatuser.get(0);
		userManager.removeContact(chatuser2, new ContactDeleteCallback(this, username));
	}

}
