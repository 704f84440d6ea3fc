/*
 * Same commit-on-every-write wrapper as SharedPreferencesUtil, fixed to the private "ZouQi" file,
 * with string and boolean values only.
 */
package com.dalsatro.zouqi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserSharedPreferences {

	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor sharedEditor = null;

	/**
	 * Leaves both fields null, so any read or write on an instance built this way throws
	 * NullPointerException.
	 */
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
		// Every instance built from a context opens the same file, so separate instances see each
		// other's committed values.
		this(context, context.getSharedPreferences("ZouQi", Context.MODE_PRIVATE));
	}

	@SuppressLint("CommitPrefEdits")
	public UserSharedPreferences(Context context,
			SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
		this.sharedEditor = sharedPreferences.edit();
	}

	public void setBoolean(String key, boolean value) {
		this.sharedEditor.putBoolean(key, value);
		this.sharedEditor.commit();
	}

	public void saveString(String key, String value) {
		this.sharedEditor.putString(key, value);
		// commit writes synchronously, so a read right after, even through another instance, sees
		// the new value.
		this.sharedEditor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return this.sharedPreferences.getBoolean(key, defValue);
	}

	public String getValue(String key, String defValue) {
		return this.sharedPreferences.getString(key, defValue);

	}

	public void remove(String key) {
		this.sharedEditor.remove(key);
		// After removal, getValue returns the caller's default, e.g. "" for the stored user.
		this.sharedEditor.commit();
	}

}
