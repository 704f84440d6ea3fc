/*
 * Second step of the talent application; it only sets its layout and adds no title bar or handlers
 * of its own.
 */
package com.dalsatro.zouqi.activity.tobetalent;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class ApplyTalentSecondActivity extends FullTitleBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_talent_second);

    }
}
