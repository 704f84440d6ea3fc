package com.dalsatro.zouqi.zchat.utils;

public class ImageUrlUtil {

    public static String getImageRealUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : "http://m.travel.example/" + url;
    }
}
