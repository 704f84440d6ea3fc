/*
 * First step of the talent application: sets the layout and a back-button title bar, and any click
 * routed to btnOnClick opens ApplyTalentSecondActivity through startAnimActivity.
 */
package com.dalsatro.zouqi.activity.tobetalent;

import android.os.Bundle;
import android.view.View;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class ApplyTalentFirstActivity extends FullTitleBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_talent_first);
        initView();
    }

    private void initView(){
        initTopBarForLeft("申请达人");
    }

    public void btnOnClick(View view){
        startAnimActivity(ApplyTalentSecondActivity.class);
    }
}
