// Stand-in for the Bmob IM SDK's step after a file upload (cn.bmob.im.FileMessageCallback), which
// no Maven registry serves: once the message carries the file's address, push it to the receiver
// and save it as sent or unsent, then tell the caller.
package cn.bmob.im;

import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.UpdateListener;

final class FileMessageCallback implements UpdateListener {

	final FileUploadListener upload;

	FileMessageCallback(FileUploadListener upload) {
		this.upload = upload;
	}

	@Override
	public void onSuccess() {
		final BmobChatManager chatManager = upload.chatManager;
		chatManager.pushMessage(upload.chatUser, chatManager.getPushMessage(upload.message), new PushListener() {

			@Override
			public void onSuccess() {
				upload.message.setStatus(1);
				chatManager.saveSendMessage(true, upload.chatUser, upload.message);
				upload.uploadListener.onSuccess();
			}

			@Override
			public void onFailure(int code, String msg) {
				chatManager.saveSendMessage(false, upload.chatUser, upload.message);
				upload.uploadListener.onFailure(code, msg);
			}
		});
	}

	@Override
	public void onFailure(int code, String msg) {
		upload.chatManager.saveSendMessage(false, upload.chatUser, upload.message);
		upload.uploadListener.onFailure(code, msg);
	}
}
