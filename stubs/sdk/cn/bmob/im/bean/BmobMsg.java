// Stand-in for the Bmob IM SDK's chat message (cn.bmob.im.bean.BmobMsg), which no Maven registry
// serves: sender, content and send status (1 = sent).
package cn.bmob.im.bean;

public class BmobMsg {

	private final String belongId;
	private String content;
	private int status;

	public BmobMsg(String belongId, String content) {
		this.belongId = belongId;
		this.content = content;
	}

	public String getBelongId() {
		return belongId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
