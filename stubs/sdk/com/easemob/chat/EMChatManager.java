// Stand-in for the Easemob chat SDK (com.easemob.chat.EMChatManager), which no Maven registry
// serves: conversations are kept in memory, one per other user; a message sent lands in the
// conversation with its receiver, a message received in the one with its sender.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** The conversation with username, created empty on first use. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage message) {
		message.setMsgTime(System.currentTimeMillis());
		getConversation(message.getTo()).addMessage(message);
	}

	/** Delivers a message from another user (what the service would push). */
	public void receiveMessage(EMMessage message) {
		getConversation(message.getFrom()).addMessage(message);
	}
}
