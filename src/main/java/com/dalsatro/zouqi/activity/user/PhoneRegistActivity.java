/*
 * First registration step: reads a phone number, requests an SMS code for it, and on a successful
 * callback opens CodeAndPwdActivity with the phone and the received "from" value. Failures and
 * network errors only show a toast. The on-screen back button closes the screen with a right-out
 * animation.
 */
package com.dalsatro.zouqi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BroadcastFinishActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.RegisterNetworkManager;
import com.dalsatro.zouqi.network.iml.GetListener;

/**
 * 输入电话并获取相应的验证码
 * <p/>
 * 注册第一步
 */
public class PhoneRegistActivity extends BroadcastFinishActivity {

    private EditText edtUserPhone;
    /**
     * Defaults to 0 when the intent has no extra; passed on unchanged to the next step.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_regist);
        edtUserPhone = (EditText) findViewById(R.id.edtPhone);

        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:
                String phone = edtUserPhone.getText().toString();
                // Only an empty field is rejected; no format check is done before the request.
                if (phone.equals("")) {
                    ShowToast("请输入电话");
                } else {
                    getPhoneCode(phone);
                }
                break;
            case R.id.ibt_back:
                finish();
                rightOutFinishAnimation();
                break;
        }
    }

    // 获取手机编码
    private void getPhoneCode(final String phone) {
        showProgressDialog("正在获取验证码");
        RegisterNetworkManager.getInstance(getApplicationContext()).getMobileCode(phone, new GetListener() {
            @Override
            public void onSucc(NetworkResult result) {
                dismissDefaultProgressDialog();
                Intent intent = new Intent(PhoneRegistActivity.this, CodeAndPwdActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("from", from);
                startAnimActivity(intent);
            }

            @Override
            public void onFail(NetworkResult result) {
                dismissDefaultProgressDialog();
                // The server message is appended after the failure prefix; a null message appears
                // as the text "null".
                ShowToast("获取失败  " + result.getMsg());
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissDefaultProgressDialog();
                ShowToast("获取失败，请稍后再试！");
            }
        });
    }
}
