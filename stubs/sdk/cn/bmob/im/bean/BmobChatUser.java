// Stand-in for the Bmob IM SDK's user (cn.bmob.im.bean.BmobChatUser), which no Maven registry
// serves: id, user name, nickname, avatar, and the id of the device that receives its pushes.
package cn.bmob.im.bean;

public class BmobChatUser {

	private String objectId;
	private String username;
	private String nick;
	private String avatar;
	private String installId;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}
}
