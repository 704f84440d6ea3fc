/*
 * Finishes sending a file message after its upload. A failed upload marks the message as unsent
 * and reports to the caller. A finished upload passes the file URL to BmobChatManager with a
 * FileMessageCallback that wraps this listener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.inteface.UploadListener;
import cn.bmob.im.util.BmobLog;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UploadFileListener;

final class FileUploadListener implements UploadFileListener {
	BmobChatManager chatManager;
	String local;
	long start;
	BmobMsg message;
	private BmobFile file;
	BmobChatUser chatUser;
	UploadListener uploadListener;

	public FileUploadListener(BmobChatManager chatManager, long start, String local,
			BmobChatUser toUser, BmobMsg message, BmobFile file,
			UploadListener uploadListener) {
		this.chatManager = chatManager;
		this.local = local;
		this.start = start;
		this.message = message;
		this.file = file;
		this.chatUser = toUser;
		this.uploadListener = uploadListener;
	}

	@Override
	public final void onFailure(int error, String msg) {
		BmobLog.i("uploadAction---> 上传失败:" + msg);
		/**
		 * 消息发送失败
		 */
		chatManager.saveSendMessage(false, this.chatUser, this.message);
		// The caller is told only after the failed message is stored.
		uploadListener.onFailure(error, msg);
	}

	@Override
	public final void onProgress(Integer value) {

	}

	@Override
	public final void onSuccess() {
		// The URL is read from the uploaded BmobFile, so it is only asked for once the upload has
		// succeeded.
		chatManager.updateFileMessage(file.getFileUrl(), new FileMessageCallback(this));
	}

}
