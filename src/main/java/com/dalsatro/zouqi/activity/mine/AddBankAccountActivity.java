/*
 * Form screen for adding a bank card. onCreate sets the layout and title bar, then looks up the
 * name label and the card-number field. btnOnClick checks that the card number is not blank.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

/**
 * 添加银行账户
 */
public class AddBankAccountActivity extends FullTitleBarBaseActivity {

	private TextView tvUserName;
	private EditText edtUserBankNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_add_bank_account);
		initView();
	}

	private void initView() {
		initTopBarForLeft("添加银行卡");
		tvUserName = (TextView) findViewById(R.id.tv_user_real_name);
		edtUserBankNum = (EditText)findViewById(R.id.edt_bank_num);
	}

	public void btnOnClick(View v){
		// The text is read from the field on each click. An empty or blank-length entry shows a
		// toast and stops the handler.
		if(TextUtils.isEmpty(edtUserBankNum.getText().toString())){
			ShowToast("请输入银行卡好");
			return ;
		}
	}

}
