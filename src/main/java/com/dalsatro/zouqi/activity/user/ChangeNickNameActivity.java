/*
 * Edits the current user's nickname. The field starts with the stored nickname and the cursor at
 * its end. The title bar's confirm button checks that the field is non-empty, and changeNickName
 * then sends it with the current token. On success the new nickname is written into the stored
 * current user and the screen closes. Failures only show a toast and leave the stored user
 * unchanged.
 */
package com.dalsatro.zouqi.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.iml.UserNetworkManager;

import java.util.HashMap;
import java.util.Map;

public class ChangeNickNameActivity extends FullTitleBarBaseActivity{
    private EditText edtNick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick);
        edtNick  = (EditText) findViewById(R.id.edt_nick);
        // Prefills only when a user is stored with a non-empty nickname; setSelection uses its
        // length so the cursor lands after the last character, e.g. index 4 for a four-character
        // name.
        if(userManager.getCurrentUser()!=null&& !TextUtils.isEmpty(userManager.getCurrentUser().getNickName())) {
            edtNick.setText(userManager.getCurrentUser().getNickName());
            edtNick.setSelection(userManager.getCurrentUser().getNickName().length());
        }
        // An empty nickname is stopped here with a toast. Only a non-empty value reaches
        // changeNickName(), which sends the nickname.
        initTopBarForBoth("修改昵称", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick=edtNick.getText().toString();
                if(TextUtils.isEmpty(nick))
                    ShowToast("昵称不能为空!");
                else
                    changeNickName();
            }
        });
        // Asks for the soft keyboard to be shown when the window opens, since the nickname field
        // is the only input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    /**
     * 修改
     */
    private void changeNickName(){
        // Re-read at send time and final so the success callback stores exactly the value that was
        // sent.
        final String nick=edtNick.getText().toString();
        if(TextUtils.isEmpty(nick)){
            ShowToast("请输入昵称");
        }
        showProgressDialog("正在修改昵称...");
        Map<String, Object> map = new HashMap<>();
        map.put("NickName", nick);
        map.put("Token", userManager.getCurrentToken());
        UserNetworkManager.getInstance(this).changeNick(map, new EventNotDataListener() {
            @Override
            public void onSucc() {
                dismissDefaultProgressDialog();
                ShowToast("修改成功");
                finish();
                // The stored user is updated and saved only after the server accepts the change,
                // and with the sent nickname rather than a refetched one.
                User user=userManager.getCurrentUser();
                user.setNickName(nick);
                userManager.saveCurrentUser(user);
            }

            @Override
            public void onFail(NetworkResult result) {
                dismissDefaultProgressDialog();
                ShowToast("修改失败  " + result.getMsg());
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissDefaultProgressDialog();
                ShowToast("修改失败  " + "服务异常,请稍后重试");
            }
        });
    }
}
