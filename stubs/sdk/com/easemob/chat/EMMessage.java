// Stand-in for the Easemob chat SDK (com.easemob.chat.EMMessage), which no Maven registry serves:
// a text message with its receiver or sender, its time and string/boolean attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private String from;
	private String to;
	private String text;
	private long msgTime = System.currentTimeMillis();
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Direct direct, String text) {
		this.direct = direct;
		this.text = text;
	}

	/** A text message the current user sends to username. */
	public static EMMessage createTxtSendMessage(String text, String username) {
		EMMessage message = new EMMessage(Direct.SEND, text);
		message.to = username;
		return message;
	}

	/** A text message that username sent to the current user. */
	public static EMMessage createTxtReceiveMessage(String text, String username) {
		EMMessage message = new EMMessage(Direct.RECEIVE, text);
		message.from = username;
		return message;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}
}
