// Stand-in for the Bmob IM SDK's friend request (cn.bmob.im.bean.BmobInvitation), which no Maven
// registry serves: who sent it (id, user name, avatar, nickname).
package cn.bmob.im.bean;

public class BmobInvitation {

	private final String fromid;
	private final String fromname;
	private final String avatar;
	private final String nick;

	public BmobInvitation(String fromid, String fromname, String avatar, String nick) {
		this.fromid = fromid;
		this.fromname = fromname;
		this.avatar = avatar;
		this.nick = nick;
	}

	public String getFromid() {
		return fromid;
	}

	public String getFromname() {
		return fromname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick() {
		return nick;
	}
}
