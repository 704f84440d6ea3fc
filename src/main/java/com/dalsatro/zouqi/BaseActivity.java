/*
 * Base for the app's activities. In onCreate it registers a receiver that finishes the activity
 * when a given broadcast action arrives, and in onDestroy it unregisters that receiver. It keeps
 * one reusable Toast and one lazily created ProgressDialog, so repeated calls update the text
 * instead of opening new windows. The top-bar helpers look up the header with id common_actionbar,
 * so they must be called after setContentView. The navigation helpers pair startActivity or finish
 * with overridePendingTransition to pick the slide animations.
 */
package com.dalsatro.zouqi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.util.ProgressUtil;
import com.dalsatro.zouqi.view.HeaderLayout;

/**
 * 所有界面的基类：提示、进度框、标题栏、切换动画，注销时收到 FINISHI_ACTION 后关闭自己
 */
public class BaseActivity extends FragmentActivity {

	protected UserManager userManager;
	protected HeaderLayout mHeaderLayout;
	private ProgressDialog progressDialog;
	private Toast mToast;

	/**
	 * One receiver instance serves every action registered through finishOnBroadcast, so the
	 * single unregisterReceiver call in onDestroy removes all of them.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userManager = UserManager.getInstance(getApplicationContext());
		// Every subclass finishes on this action, and a subclass can call finishOnBroadcast again
		// to add more actions to the same receiver.
		finishOnBroadcast("FINISHI_ACTION");
	}

	/**
	 * 收到这个广播时关闭界面
	 */
	protected void finishOnBroadcast(String action) {
		registerReceiver(finishReceiver, new IntentFilter(action));
	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate and showProgressDialog set up, so the receiver and the dialog do
		// not outlive this activity's window.
		unregisterReceiver(finishReceiver);
		ProgressUtil.dismissProgress(progressDialog);
		super.onDestroy();
	}

	public void ShowToast(String text) {
		// Reuses one Toast, so a second call while it is still showing replaces its text rather
		// than queueing another toast.
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	public void showProgressDialog(String msg) {
		// The dialog is built once per activity and reused; touches outside it do not dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissDefaultProgressDialog() {
		ProgressUtil.dismissProgress(progressDialog);
	}

	public void startAnimActivity(Intent intent) {
		startActivity(intent);
		// The new screen slides in from the right while this one stays still, and this call must
		// directly follow startActivity to apply to that transition.
		overridePendingTransition(R.anim.in_from_right, R.anim.none_anim);
	}

	public void startAnimActivity(Class<?> cls) {
		startAnimActivity(new Intent(this, cls));
	}

	/**
	 * 只有标题和返回按钮的标题栏
	 */
	public void initTopBarForLeft(String titleName) {
		// By default the back button calls backOnclickEvent, which finishes the activity with the
		// slide-out-right animation.
		initTopBarForLeft(titleName, new HeaderLayout.onLeftImageButtonClickListener() {
			@Override
			public void onClick() {
				backOnclickEvent();
			}
		});
	}

	public void initTopBarForLeft(String titleName, HeaderLayout.onLeftImageButtonClickListener listener) {
		// Needs a content view that contains common_actionbar, otherwise findViewById returns null
		// and init fails.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, listener);
	}

	/**
	 * 返回按钮加右侧文字的标题栏
	 */
	public void initTopBarForBoth(String titleName, String rightText, View.OnClickListener listener) {
		// Sets up the left-button style first; setTitleAndRightText then adds the right-side text
		// and its listener to that same header.
		initTopBarForLeft(titleName);
		mHeaderLayout.setTitleAndRightText(titleName, rightText, listener);
	}

	public void backOnclickEvent() {
		// The transition override comes right after finish, which is where it takes effect for a
		// closing activity.
		finish();
		rightOutFinishAnimation();
	}

	public void rightOutFinishAnimation() {
		overridePendingTransition(R.anim.none_anim, R.anim.out_to_right);
	}

	public void rightOutNoINFinishAnimation() {
		// An entering animation of 0 means the screen being returned to gets no animation, unlike
		// rightOutFinishAnimation, which uses none_anim.
		overridePendingTransition(0, R.anim.out_to_right);
	}

	public void bottomOutAnimation() {
		overridePendingTransition(R.anim.none_anim, R.anim.push_bottom_out);
	}
}
