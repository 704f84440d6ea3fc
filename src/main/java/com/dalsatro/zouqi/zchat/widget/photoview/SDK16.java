package com.dalsatro.zouqi.zchat.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Wrapper class to avoid verification errors for methods introduced in API 16.
 */
@TargetApi(16)
public class SDK16 {
    /**
     * Call only when SDK_INT >= 16, since View.postOnAnimation exists only from API 16.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
