/*
 * Immutable play-method record built in one constructor call. The price is kept as a String and
 * shown as is by MyPlayMethodListdapter, which reads every field except the id.
 */
package com.dalsatro.zouqi.bean;

/**
 * 我的玩法：标题、ID、封面图地址、介绍、价格和分类
 */
public class PlayMethod {
	private String title;
	private String playMethodId;
	private String imageUrl;
	private String intro;
	private String price;
	private String type;

	public PlayMethod(String title, String playMethodId, String imageUrl,
			String intro, String price, String type) {
		this.title = title;
		this.playMethodId = playMethodId;
		this.imageUrl = imageUrl;
		this.intro = intro;
		this.price = price;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIntro() {
		return intro;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}
}
