// Stand-in for the Easemob chat SDK (com.easemob.chat.EMConversation), which no Maven registry
// serves: the messages exchanged with one user, oldest first, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	void addMessage(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE)
			unreadMsgCount++;
	}

	/** The live list: messages added later show up in it. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** The message at position, or null when there is none. */
	public EMMessage getMessage(int position) {
		return position >= 0 && position < messages.size() ? messages.get(position) : null;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}
}
