/*
 * Reports the outcome of a push that ResendMessageListener started. It reaches BmobChatManager
 * through that sender's chatManager field and passes the result on to the caller's PushListener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.listener.PushListener;

final class PushMessageListener implements PushListener {

	PushMessageListener(ResendMessageListener sender, BmobMsg message,
			BmobChatUser targetUser, PushListener listener, boolean onlySave) {
		this.sender = sender;
		this.message = message;
		this.chatUser = targetUser;
		this.pushListener = listener;
		this.saveLocal = onlySave;
	}

	private ResendMessageListener sender;
	private final BmobMsg message;
	private final boolean saveLocal;
	private final BmobChatUser chatUser;
	private final PushListener pushListener;

	@Override
	public final void onFailure(int error, String msg) {
		BmobLog.i("baseSendMessage---> pushMessage:发送失败" + msg);

		/**
		 * 消息发送失败
		 */
		if (!saveLocal) {
			// When saveLocal is true the failed message is not stored again, but the caller is
			// still told.
			sender.chatManager.saveSendMessage(false, this.chatUser,
					this.message);
		}
		pushListener.onFailure(error, msg);
	}

	@Override
	public final void onSuccess() {
		// Status 1 is set before the save, and success is stored whatever saveLocal holds.
		message.setStatus(1);
		sender.chatManager.saveSendMessage(true, this.chatUser,
				this.message);
		pushListener.onSuccess();
	}
}
