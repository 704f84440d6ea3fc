// Stand-in for the Bmob SDK's callback cn.bmob.v3.listener.UpdateListener (更新的结果), which no Maven
// registry serves: success, or an error code and message.
package cn.bmob.v3.listener;

public interface UpdateListener {

	void onSuccess();

	void onFailure(int code, String msg);
}
