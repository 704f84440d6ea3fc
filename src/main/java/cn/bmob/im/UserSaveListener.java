/*
 * Wraps a save so that, once it succeeds, the current user's push status and install id are
 * updated around the caller's own onSuccess.
 */
package cn.bmob.im;

import cn.bmob.v3.listener.SaveListener;

final class UserSaveListener implements SaveListener {

	private BmobUserManager userManager;

	UserSaveListener(BmobUserManager userManager,SaveListener saveListener) {
		this.userManager = userManager;
		this.saveListener = saveListener;
	}

	private final SaveListener saveListener;
	
	@Override
	public final void onFailure(int error, String msg) {
		saveListener.onFailure(error, msg);
	}

	@Override
	public final void onSuccess() {
		userManager.updatePushStatus(userManager.getCurrentUserName());
		// The caller hears of success before the install id update is requested.
		saveListener.onSuccess();
		userManager.updateInstallIdForUser(userManager.getCurrentUser());
	}

}
