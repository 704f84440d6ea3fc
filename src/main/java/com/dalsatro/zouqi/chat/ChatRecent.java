/*
 * Represents one entry in a recent-chat list, identified by user name. equals and hashCode both
 * use only userName, and compareTo orders entries by time, newest first, so a sorted list shows
 * the latest conversation on top. toString gives the display name, preferring nick over userName.
 */
package com.dalsatro.zouqi.chat;

import java.io.Serializable;

public class ChatRecent implements Comparable<ChatRecent>, Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized entries readable after recompiling, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String targetId;
    private String avatar;
    private String nick;
    private String userName;
    private String message;
    private long time;
    private int type;

    public ChatRecent() {
    	
    }
    
    
    
    /**
     * The argument order userName, nick, avatar differs from the field order, so callers must
     * follow the parameter list, not the field list.
     */
    public ChatRecent(String targetId, String userName, String nick,
			String avatar, String message, long time, int type) {
		super();
		this.targetId = targetId;
		this.avatar = avatar;
		this.nick = nick;
		this.userName = userName;
		this.message = message;
		this.time = time;
		this.type = type;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTargetid() {
        return targetId;
    }

    public void setTargetid(String targetId) {
        this.targetId = targetId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * userName must be non-null before hashing or comparing for equality, since both methods call
     * methods on it and would throw NullPointerException; equal names always give equal hashes.
     */
    @Override
    public final int hashCode() {
        return getUserName().hashCode() * 10;
    }

    @Override
    public final boolean equals(Object chatRecent) {
        if (chatRecent == null) {
            return false;
        }
        if (chatRecent instanceof ChatRecent) {
            return getUserName().equals(((ChatRecent) chatRecent).getUserName());
        }
        return false;
    }

    @Override
    public final String toString() {
        // Falls back to userName when no nick is set, so the result is null only if both are null.
        if (nick == null) {
            return userName;
        }
        return nick;
    }

    // Newest first
    @Override
    public int compareTo(ChatRecent chatRecent) {
        // Comparing the argument's time against this one reverses the natural order: with times
        // 100 and 200, the 200 entry sorts first. Long.compare avoids the overflow that
        // subtracting two longs and casting to int could cause. Entries with equal times compare
        // as 0 even when their user names differ.
        return Long.compare(chatRecent.time, time);
    }
}
