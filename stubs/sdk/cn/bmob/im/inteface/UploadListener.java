// Stand-in for the Bmob IM SDK's file-message callback (cn.bmob.im.inteface.UploadListener), which
// no Maven registry serves: the file message was sent, or an error code and message.
package cn.bmob.im.inteface;

public interface UploadListener {

	void onSuccess();

	void onFailure(int code, String msg);
}
