/*
 * Intro screen, with a translucent-status title bar, for applying as a guide; btnOnClick opens
 * ApplyTalentFirstActivity with the slide-in animation.
 */
package com.dalsatro.zouqi.activity.tobetalent;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 成为达人：介绍，点按钮开始申请
 */
public class TalentIntroActivity extends FullTitleBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_talent_intro);
        initTopBarForLeft("成为达人");
    }

    public void btnOnClick(View view) {
        startAnimActivity(ApplyTalentFirstActivity.class);
    }
}
