/*
 * Sends a message to a user found by a lookup. A found user gets the message built by
 * getPushMessage, with a PushMessageListener reporting the push result. Any failure on the way
 * ends in the caller's onFailure.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.PushListener;

import java.util.List;

final class ResendMessageListener implements FindListener<BmobChatUser> {

	private final BmobMsg message;
	private final boolean saveLocal;
	private final BmobChatUser chatUser;
	BmobChatManager chatManager;
	private final PushListener pushListener;

	ResendMessageListener(BmobChatManager chatManager, BmobMsg message,
			boolean onlySave, BmobChatUser targetUser, PushListener listener) {
		this.chatManager = chatManager;
		this.message = message;
		this.saveLocal = onlySave;
		this.chatUser = targetUser;
		this.pushListener = listener;
	}

	@Override
	public final void onError(int error, String msg) {
		BmobLog.i("resendMessage---> errorCode= " + error + ",errorMsg = "
				+ msg);
		// With saveLocal set, no failed record is saved.
		if (!saveLocal) {
			/**
			 * 消息发送失败
			 */
			chatManager.saveSendMessage(false, this.chatUser,
					this.message);
		}
		pushListener.onFailure(error, msg);
	}

	@Override
	public final void onSuccess(List<BmobChatUser> chatUsers) {
		// Only the first user found is pushed to. The message, target and saveLocal flag are
		// handed on so the push listener can save the outcome.
		if (chatUsers != null && chatUsers.size() > 0) {
			// 推送消息给目标用户
			chatManager.pushMessage(chatUsers.get(0), chatManager
					.getPushMessage(message), new PushMessageListener(
					this, message, chatUser, pushListener,
					saveLocal));
		} else {
			// 当chatUsers为空时
			if (!saveLocal) {
				chatManager.saveSendMessage(false, this.chatUser, this.message);
			}
			pushListener.onFailure(1000, "暂无此用户");
		}
	}
}
