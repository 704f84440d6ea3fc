/*
 * Collects a positive number from an edit field and returns it to the calling screen as an int
 * extra "num" with RESULT_OK, then closes. Empty or zero input only shows a toast, and the screen
 * stays open. A caller may pass a top-bar title under the TITLE key.
 */
package com.dalsatro.zouqi.activity.coment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;

public class InputNumActivity extends FullTitleBarBaseActivity {

	/**
	 * Intent extra key read by initView; when the extra is absent or empty, initTopBarForLeft is
	 * never called.
	 */
	public static final String TITLE = "TITLE";
	
	private EditText edtNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_input_num);
		edtNum=(EditText)findViewById(R.id.edt_input_num);
		initView();
	}
	
	private void initView(){
		String title=getIntent().getStringExtra(TITLE);
		if(!TextUtils.isEmpty(title)){
			initTopBarForLeft(title);
		}
	}
	public void btnOnClick(View v){
		String inputnum=edtNum.getText().toString();
		// Empty text and zero (any run of zeros) are refused; five characters at most keeps
		// parseInt within int range, e.g. 99999.
		if(TextUtils.isEmpty(inputnum)||inputnum.matches("0+")||inputnum.length()>5){
			ShowToast("请输入合理数字");
			
		}else{
			int num=Integer.parseInt(inputnum);
			Intent data=new Intent();
			data.putExtra("num", num);
			// setResult must come before finish so the caller's onActivityResult receives
			// RESULT_OK and the number.
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
