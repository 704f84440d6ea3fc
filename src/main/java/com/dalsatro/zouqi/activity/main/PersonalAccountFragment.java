/*
 * Account screen inside a sliding-menu fragment: five rows each open a different screen through
 * startAnimActivity, and the fragment also holds an icon view and the current user. The
 * initView(LayoutInflater) override supplies the layout. initData first wires the rows through the
 * no-argument initView, then reads the current user from UserManager, so the rows are set up
 * before the user lookup.
 */
package com.dalsatro.zouqi.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.mine.AddBankAccountActivity;
import com.dalsatro.zouqi.activity.mine.MyMoneyAccountActivity;
import com.dalsatro.zouqi.activity.mine.MyPlayMethodActivity;
import com.dalsatro.zouqi.activity.mine.MyServiceActivity;
import com.dalsatro.zouqi.activity.personal.PersonalInfoActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;

public class PersonalAccountFragment extends BaseSlidingMenuFragment implements
		View.OnClickListener {

	/**
	 * Every row registers this fragment as its click listener, and onClick tells them apart by
	 * view id.
	 */
	private RelativeLayout rltUserInfo, rltMyMethod, rltAddBankAccount,
			rltMoneyAccount, rltService;
	private ImageView ivIcon;

	/**
	 * A no-argument overload, separate from the inflating initView(LayoutInflater); it sets the
	 * title and looks up views, and initData calls it.
	 */
	private void initView() {
		initTopBarForLeft(getString(R.string.title_personal_info));
		rltUserInfo = (RelativeLayout) findViewById(R.id.layout_user_info);
		rltUserInfo.setOnClickListener(this);
		rltMyMethod = (RelativeLayout) findViewById(R.id.layout_my_play_mothod);
		rltMyMethod.setOnClickListener(this);
		rltAddBankAccount = (RelativeLayout) findViewById(R.id.layout_add_bank_account);
		rltMoneyAccount = (RelativeLayout) findViewById(R.id.layout_bank_account);
		rltService = (RelativeLayout) findViewById(R.id.layout_service);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		rltAddBankAccount.setOnClickListener(this);
		rltMoneyAccount.setOnClickListener(this);
		rltService.setOnClickListener(this);

	}

	public void rightTextOnClick(View v) {

	}

	@Override
	public void onClick(View v) {
		// A view id matching none of the cases falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.layout_user_info:
			startAnimActivity(PersonalInfoActivity.class);
			break;
		case R.id.layout_service:
			startAnimActivity(MyServiceActivity.class);
			break;
		case R.id.layout_bank_account:
			startAnimActivity(MyMoneyAccountActivity.class);
			break;
		case R.id.layout_add_bank_account:
			startAnimActivity(AddBankAccountActivity.class);
			break;
		case R.id.layout_my_play_mothod:
			startAnimActivity(MyPlayMethodActivity.class);
			break;
		}

	}

	private User user;

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflating with a null parent means the root element's layout params are not resolved
		// against a container.
		return inflater.inflate(R.layout.fragment_main_registed_mine, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initView();
		user = UserManager.getInstance(getActivity()).getCurrentUser();
	}

	@Override
	protected void setListener() {
	}

}
