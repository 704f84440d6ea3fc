/*
 * Holds a version check result: a description, an int version number, an update flag and a
 * download link, all set together by the only constructor.
 */
package com.dalsatro.zouqi.bean;

public class VersionData {

	private String versionDesc;
	private int currentVersion;
	private boolean updateFlag;
	private String dlUrl;

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public int getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}

	/**
	 * The boolean getter uses the is prefix, following JavaBean naming for boolean properties.
	 */
	public boolean isUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(boolean updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getDlUrl() {
		return dlUrl;
	}

	public void setDlUrl(String dlUrl) {
		this.dlUrl = dlUrl;
	}

	public VersionData(String versionDesc, int currentVersion,
			boolean updateFlag, String dlUrl) {
		super();
		this.versionDesc = versionDesc;
		this.currentVersion = currentVersion;
		this.updateFlag = updateFlag;
		this.dlUrl = dlUrl;
	}

}
