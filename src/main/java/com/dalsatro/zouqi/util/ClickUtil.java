/*
 * Debounces clicks: a call within 500 ms of the last accepted call returns true. Only accepted
 * calls move the timestamp, so clicks at 0, 300 and 600 ms give false, true, false.
 */
package com.dalsatro.zouqi.util;

public class ClickUtil {

        private static long lastClickTime;

        public synchronized static boolean isFastClick() {
            long time = System.currentTimeMillis();
            if ( time - lastClickTime < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }

}
