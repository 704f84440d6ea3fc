/*
 * Immutable friend record holding user name, nickname, avatar and user id; all four are set in the
 * constructor and read through getters only.
 */
package com.dalsatro.zouqi.bean;

/**
 * 本地保存的好友：用户名、昵称、头像和用户 ID
 */
public class Friend {
	private String userName;
	private String nick;
	private String avatar;
	private String uid;

	public Friend(String userName, String nick, String avatar, String uid) {
		this.userName = userName;
		this.nick = nick;
		this.avatar = avatar;
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUid() {
		return uid;
	}
}
