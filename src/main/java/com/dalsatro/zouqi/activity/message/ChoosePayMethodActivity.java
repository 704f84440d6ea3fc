/*
 * Displays the payment-method choice layout when created and adds no behaviour of its own.
 */
package com.dalsatro.zouqi.activity.message;

import android.os.Bundle;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 选择支付方式
 */
public class ChoosePayMethodActivity extends FullTitleBarBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_choose_pay);
		
	}
	
	private void initView(){
	}
	
}
