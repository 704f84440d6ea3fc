/*
 * JSON lookups that catch and print JSONException and return a default instead: "" for text, false
 * for booleans, -1 for ints. One set of overloads parses JSON text on each call, and the other
 * reads an existing JSONObject.
 */
package com.dalsatro.zouqi.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Parses the whole text on every call, so reading several keys from one string is cheaper
     * through the JSONObject overload.
     */
    public static String getString(String description, String key) {

        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(description);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }

    public static boolean getBoolean(String description, String key){
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(description);
            result = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static int getInt(String description, String key) {

        // -1 marks a missing key or a parse failure, and it cannot be told apart from a stored -1.
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(description);
            result = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same defaults as the text overloads, but no parsing is needed.
     */
    public static int getInt(JSONObject jsonObject, String key) {

        int result = -1;
        try {
            result = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(JSONObject jsonObject, String key) {
        String result = "";
        try {
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        boolean result = false;
        try {
            result = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
