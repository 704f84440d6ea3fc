// Stand-in for the Bmob SDK's upload callback (cn.bmob.v3.listener.UploadFileListener), which no
// Maven registry serves: progress in percent, then success or an error code and message.
package cn.bmob.v3.listener;

public interface UploadFileListener {

	void onSuccess();

	void onProgress(Integer value);

	void onFailure(int code, String msg);
}
