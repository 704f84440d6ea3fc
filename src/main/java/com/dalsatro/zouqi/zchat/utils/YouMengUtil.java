/*
 * Declares a class with no fields or methods.
 */
package com.dalsatro.zouqi.zchat.utils;

public class YouMengUtil {
}
