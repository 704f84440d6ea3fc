// Stand-in for the Bmob SDK's file type (cn.bmob.v3.datatype.BmobFile), which no Maven registry
// serves: a file kept at the Bmob file store, known here by its address.
package cn.bmob.v3.datatype;

public class BmobFile {

	private final String fileUrl;

	public BmobFile(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
