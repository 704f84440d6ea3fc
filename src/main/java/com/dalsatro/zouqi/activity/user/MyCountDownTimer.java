/*
 * Countdown that shows the remaining whole seconds on a button and re-enables it with the resend
 * label when time runs out.
 */
package com.dalsatro.zouqi.activity.user;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyCountDownTimer extends CountDownTimer {

	private Button mButton;

	public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.mButton = button;
	}

	@Override
	public void onFinish() {
		mButton.setText("重新发送");
		mButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors the remainder: 45300 ms left shows 45.
		mButton.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
	}

}
