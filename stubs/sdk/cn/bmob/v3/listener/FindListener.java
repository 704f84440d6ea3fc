// Stand-in for the Bmob SDK's query callback (cn.bmob.v3.listener.FindListener), which no Maven
// registry serves: the rows found, or an error code and message.
package cn.bmob.v3.listener;

import java.util.List;

public interface FindListener<T> {

	void onSuccess(List<T> list);

	void onError(int code, String msg);
}
