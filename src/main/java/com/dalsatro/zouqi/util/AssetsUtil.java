package com.dalsatro.zouqi.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件
 */
public class AssetsUtil {

	/**
	 * 以 UTF-8 读出整个文件，读取失败时返回空串
	 */
	public static String readTxtFromAssets(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e("AssetsUtil", "读取 " + name + " 失败：" + e);
			return "";
		}
	}
}
