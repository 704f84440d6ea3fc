package com.dalsatro.zouqi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserSharedPreferences {

	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor sharedEditor = null;

	public UserSharedPreferences() {
		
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

	public UserSharedPreferences(Context context) {
		this(context, context.getSharedPreferences("ZouQi", Context.MODE_PRIVATE));
	}

	@SuppressLint("CommitPrefEdits")
	public UserSharedPreferences(Context context,
			SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
		this.sharedEditor = sharedPreferences.edit();
	}

	public void setBoolean(String paramString, boolean paramBoolean) {
		this.sharedEditor.putBoolean(paramString, paramBoolean);
		this.sharedEditor.commit();
	}

	public void saveString(String paramString1, String paramString2) {
		this.sharedEditor.putString(paramString1, paramString2);
		this.sharedEditor.commit();
	}

	public boolean saveBoolean(String paramString, boolean paramBoolean) {
		return this.sharedPreferences.getBoolean(paramString, paramBoolean);
	}

	public String getValue(String paramString1, String paramString2) {
		return this.sharedPreferences.getString(paramString1, paramString2);

	}

	public void remove(String paramString) {
		this.sharedEditor.remove(paramString);
		this.sharedEditor.commit();
	}

}
