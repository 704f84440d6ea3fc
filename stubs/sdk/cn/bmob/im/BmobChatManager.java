// Stand-in for the Bmob IM SDK's chat manager (cn.bmob.im.BmobChatManager), which no Maven
// registry serves: a push reaches a user only through the device id the user is bound to, and is
// kept in that device's inbox; every message saved is kept with whether it was sent.
package cn.bmob.im;

import android.text.TextUtils;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.v3.listener.PushListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobChatManager {

	/** 对方没有绑定设备，推送不到 */
	public static final int CODE_NO_DEVICE = 9010;
	/** 文件地址为空 */
	public static final int CODE_NO_FILE = 9011;

	private final Map<String, List<String>> inboxes = new HashMap<String, List<String>>();
	private final Map<BmobMsg, Boolean> savedMessages = new LinkedHashMap<BmobMsg, Boolean>();

	/** 推送的内容：发送者和消息内容 */
	public String getPushMessage(BmobMsg message) {
		try {
			return new JSONObject().put("fromId", message.getBelongId())
					.put("content", message.getContent()).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public synchronized void pushMessage(BmobChatUser target, String json, PushListener listener) {
		if (TextUtils.isEmpty(target.getInstallId())) {
			listener.onFailure(CODE_NO_DEVICE, "对方未绑定设备");
			return;
		}
		inbox(target.getInstallId()).add(json);
		listener.onSuccess();
	}

	public synchronized void saveSendMessage(boolean sent, BmobChatUser target, BmobMsg message) {
		savedMessages.put(message, sent);
	}

	/** 文件上传后，消息内容改为 "本地路径&文件地址"，再由回调推送 */
	void updateFileMessage(String fileUrl, FileMessageCallback callback) {
		if (TextUtils.isEmpty(fileUrl)) {
			callback.onFailure(CODE_NO_FILE, "文件地址为空");
			return;
		}
		callback.upload.message.setContent(callback.upload.local + "&" + fileUrl);
		callback.onSuccess();
	}

	/** 推送到这台设备的消息（JSON） */
	public synchronized List<String> inbox(String installId) {
		List<String> inbox = inboxes.get(installId);
		if (inbox == null) {
			inbox = new ArrayList<String>();
			inboxes.put(installId, inbox);
		}
		return inbox;
	}

	/** 保存过的消息和是否发送成功；没保存过时为 null */
	public synchronized Boolean isSent(BmobMsg message) {
		return savedMessages.get(message);
	}
}
