// Stand-in for the Bmob IM SDK's user manager (cn.bmob.im.BmobUserManager), which no Maven registry
// serves: the signed-in user, the device id it binds to its users, whose pushes are switched on,
// and its contacts, all in memory.
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BmobUserManager {

	/** 不是联系人，无法删除 */
	public static final int CODE_NOT_CONTACT = 9020;

	private final BmobChatUser currentUser;
	private final String installId;
	private final Set<String> pushUsers = new HashSet<String>();
	private final List<BmobChatUser> contacts = new ArrayList<BmobChatUser>();

	public BmobUserManager(BmobChatUser currentUser, String installId) {
		this.currentUser = currentUser;
		this.installId = installId;
	}

	public BmobChatUser getCurrentUser() {
		return currentUser;
	}

	public String getCurrentUserName() {
		return currentUser == null ? null : currentUser.getUsername();
	}

	/** 打开这个用户的推送 */
	public synchronized void updatePushStatus(String username) {
		pushUsers.add(username);
	}

	/** 把这台设备绑定到用户上，推送从此发到这台设备 */
	public void updateInstallIdForUser(BmobChatUser user) {
		if (user != null) {
			user.setInstallId(installId);
		}
	}

	/** 把用户加入联系人（已是联系人时不重复） */
	public synchronized void updateUsers(BmobChatUser user, UpdateListener listener) {
		if (indexOf(user.getObjectId()) < 0) {
			contacts.add(user);
		}
		listener.onSuccess();
	}

	public synchronized void removeContact(BmobChatUser user, UpdateListener listener) {
		int index = indexOf(user.getObjectId());
		if (index < 0) {
			listener.onFailure(CODE_NOT_CONTACT, "不是联系人");
			return;
		}
		contacts.remove(index);
		listener.onSuccess();
	}

	public synchronized List<BmobChatUser> getContacts() {
		return new ArrayList<BmobChatUser>(contacts);
	}

	private int indexOf(String objectId) {
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getObjectId().equals(objectId)) {
				return i;
			}
		}
		return -1;
	}
}
