/*
 * Dismisses a dialog only when it is non-null and showing, so callers can call it in any state.
 */
package com.dalsatro.zouqi.util;

import android.app.ProgressDialog;

public class ProgressUtil {
    public static void dismissProgress(ProgressDialog progressDialog){
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
