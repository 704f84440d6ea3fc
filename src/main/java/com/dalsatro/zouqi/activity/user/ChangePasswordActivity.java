/*
 * Changes the password from three fields. The title bar's confirm button runs changePwdOnClick,
 * which checks the fields in order and calls changePassword only when all are filled and the two
 * new entries match. The request carries the token, the old password and the new one. The screen
 * closes on success and stays open with a toast on failure.
 */
package com.dalsatro.zouqi.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends FullTitleBarBaseActivity {
    private EditText edtOld,edtNew1,edtNew2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }
    private void initView(){
        edtOld=(EditText)findViewById(R.id.edt_old);
        edtNew1=(EditText)findViewById(R.id.edt_new1);
        edtNew2=(EditText)findViewById(R.id.edt_new2);
        // Starts the cursor in the old-password field.
        edtOld.requestFocus();
        initTopBarForBoth("修改密码", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwdOnClick();
            }
        });
    }

    private void changePwdOnClick(){
        String oldPwd=edtOld.getText().toString();
        String newPwd1=edtNew1.getText().toString();
        String newPwd2=edtNew2.getText().toString();

        // Checks stop at the first problem, so only one toast shows: an empty old password with
        // mismatched new ones gives only the old-password message. equals compares exactly, so
        // case and spaces count.
        if(TextUtils.isEmpty(oldPwd))
            ShowToast("请输入旧密码");
        else if(TextUtils.isEmpty(newPwd1))
            ShowToast("请输入新密码");
        else if(TextUtils.isEmpty(newPwd2))
            ShowToast("请重复新密码");
        else if(!newPwd1.equals(newPwd2))
            ShowToast("两次输入的新密码不一致");
        else
            changePassword(oldPwd,newPwd1);
    }
    /**
     * 修改密码
     */
    private void changePassword(String oldPwd,String newPwd) {
        showProgressDialog("正在提交...");
        Map<String, Object> map = new HashMap<>();
        map.put("Token", userManager.getCurrentToken());
        map.put("OldPassword", oldPwd);
        // Only the first new entry is sent; changePwdOnClick has already checked that it equals
        // the repeat entry.
        map.put("NewPassword", newPwd);
        UserNetworkManager.getInstance(this).changePassword(map, new EventNotDataListener() {
            @Override
            public void onSucc() {
                ShowToast("修改成功");
                finish();
                dismissDefaultProgressDialog();
            }

            @Override
            public void onFail(NetworkResult result) {
                ShowToast("修改失败   " + result.getMsg());
                dismissDefaultProgressDialog();
            }

            @Override
            public void onError(VolleyError volleyError) {
                ShowToast("修改失败  " + "网络错误");
                dismissDefaultProgressDialog();
            }
        });
    }
}
