/*
 * Carries one system message's text, link and extra typed data as a mutable bean. The
 * seven-argument constructor sets every field, and the setters change them one at a time. Unlike
 * Router and Talent, it is not Serializable.
 */
package com.dalsatro.zouqi.bean;

public class SystemMessage {
	private String ExtType;
	private String ExtData;
	private String Title;
	private String ThumbnailUrl;
	private String Content;
	private String Description;
	private String Url;
	
	public String getExtType() {
		return ExtType;
	}
	public void setExtType(String extType) {
		ExtType = extType;
	}
	public String getExtData() {
		return ExtData;
	}
	public void setExtData(String extData) {
		ExtData = extData;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getThumbnailUrl() {
		return ThumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		ThumbnailUrl = thumbnailUrl;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	/**
	 * This is the only constructor, so there is no no-argument form; every creation must pass all
	 * seven values in this order, using null where a value is absent.
	 */
	public SystemMessage(String extType, String extData, String title,
			String thumbnailUrl, String content, String description, String url) {
		super();
		ExtType = extType;
		ExtData = extData;
		Title = title;
		ThumbnailUrl = thumbnailUrl;
		Content = content;
		Description = description;
		Url = url;
	}
	
	
	
	
}
