/*
 * Thin wrapper over one SharedPreferences file. A single Editor is taken at construction, every
 * save or remove commits synchronously, and reads go straight to the preferences. AppManager uses
 * it to keep the opened version code as an int under its own key.
 */
package com.dalsatro.zouqi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharedPreferencesUtil {
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor sharedEditor = null;

	/**
	 * Leaves both fields null, so any save or get on an instance built this way throws
	 * NullPointerException.
	 */
	public SharedPreferencesUtil() {

	}

	private static MessageDigest getMessageDigest(String MD5) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance(MD5);
		} catch (NoSuchAlgorithmException e) {
		}
		return md5;
	}

	public static String getEmptyString(String key) {
		return "";
	}

	public SharedPreferencesUtil(Context context, String fileName) {
		this(context, context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE));
	}

	@SuppressLint("CommitPrefEdits")
	public SharedPreferencesUtil(Context context,
								 SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
		// The one editor is reused for all writes; each writer commits at once, so nothing is left
		// pending between calls.
		this.sharedEditor = sharedPreferences.edit();
	}

	// 保存布尔值
	public void setBoolean(String key, boolean value) {
		this.sharedEditor.putBoolean(key, value);
		this.sharedEditor.commit();
	}

	// 保存string
	public void saveString(String key, String value) {
		this.sharedEditor.putString(key, value);
		this.sharedEditor.commit();
	}

	// 保存int
	public void saveInt(String key, int value) {
		this.sharedEditor.putInt(key, value);
		this.sharedEditor.commit();
	}

	// 获取保存的布尔值
	public boolean getBoolean(String key, boolean defValue) {
		return this.sharedPreferences.getBoolean(key, defValue);
	}

	// 获取保存的String值
	public String getValue(String key, String defValue) {
		return this.sharedPreferences.getString(key, defValue);

	}

	// 获取保存的int值
	public int getValue(String key, int defValue) {
		// getInt throws ClassCastException if the key holds a value of another type.
		return this.sharedPreferences.getInt(key, defValue);
	}

	// 删除保存的内容
	public void remove(String key) {
		this.sharedEditor.remove(key);
		this.sharedEditor.commit();
	}

}
