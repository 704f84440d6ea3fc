/*
 * Entry screen where the user chooses between registering and logging in, forwarding its "from"
 * value to PhoneRegistActivity or LoginActivity. Closing it records the current version through
 * AppManager; when from is 1 or 2 the screen just closes with a bottom-out animation, otherwise
 * MainActivity is started first. The back key exits in the same way but skips the version record
 * and does not open MainActivity.
 */
package com.dalsatro.zouqi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsatro.zouqi.BroadcastFinishActivity;
import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.manager.AppManager;
import com.dalsatro.zouqi.util.ClickUtil;

/**
 * 登录或注册
 */
public class LoginOrRegistActivity extends BroadcastFinishActivity {

    private int from = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_regist);
        from = getIntent().getIntExtra("from", 0);
    }

    public void clickOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:
                Intent registIntent = new Intent(this, PhoneRegistActivity.class);
                registIntent.putExtra("from", from);
                startAnimActivity(registIntent);
                break;
            case R.id.btn_login:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("from", from);
                startAnimActivity(loginIntent);

                break;

        }
    }

    public void closeOnClick(View v) {
        // Called on both close paths, before deciding where to go.
        AppManager.getInstance(this).saveRecentVersion();
        if (from == 1 || from == 2) {
            finish();
            bottomOutAnimation();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ClickUtil reports a fast repeat, the key event is consumed and ignored.
        if (!ClickUtil.isFastClick()) {
            // Only the first press of a held back key is handled here; repeats fall through to
            // super.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                finish();
                // The exit animation follows finish() and depends on how the screen was reached:
                // bottom-out for from 1 or 2, right-out otherwise.
                if (from == 1 || from == 2) {
                    bottomOutAnimation();
                } else {
                    rightOutFinishAnimation();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
