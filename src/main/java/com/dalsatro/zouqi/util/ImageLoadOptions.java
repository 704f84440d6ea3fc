package com.dalsatro.zouqi.util;

import android.graphics.Bitmap;

import com.dalsatro.zouqi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载的显示参数
 */
public class ImageLoadOptions {

	private static DisplayImageOptions.Builder common(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 头像等小图，默认显示 default_head
	 */
	public static DisplayImageOptions getOptions() {
		return common(R.drawable.default_head).build();
	}

	/**
	 * 大图，按原图比例缩放
	 */
	public static DisplayImageOptions getFullOptions() {
		return common(R.drawable.default_head).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	/**
	 * 圆角图片
	 */
	public static DisplayImageOptions getRoundOptions() {
		return common(R.drawable.default_head).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * 精确缩放到控件大小
	 */
	public static DisplayImageOptions getEXACTLYOptions() {
		return common(R.drawable.default_head).imageScaleType(ImageScaleType.EXACTLY).build();
	}
}
