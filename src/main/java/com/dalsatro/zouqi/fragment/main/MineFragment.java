/*
 * Builds the "me" page. onActivityCreated finds the rows and user views and makes this fragment
 * the click listener of each row. It then fills the header from userManager's current user.
 * onClick maps each row id to the activity opened with startAnimActivity. onFresh re-runs that
 * same fill on demand, using the views found earlier.
 */
package com.dalsatro.zouqi.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsatro.zouqi.FragmentBase;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.personal.OrdersManageActivity;
import com.dalsatro.zouqi.activity.personal.PersonalInfoActivity;
import com.dalsatro.zouqi.activity.setting.BindSocialAccountActivity;
import com.dalsatro.zouqi.activity.setting.SettingActivity;
import com.dalsatro.zouqi.activity.tobetalent.TalentIntroActivity;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the current user's nickname, avatar and region, with links to the profile, orders,
 * social binding, becoming a talent and settings.
 */
public class MineFragment extends FragmentBase implements View.OnClickListener {

	private RelativeLayout layoutUserOrders;
	private RelativeLayout layoutBindSocial;// 绑定社交
	private RelativeLayout layoutUserInfo;
	private RelativeLayout layoutBecomeTalent;// 成为达人
	private RelativeLayout layoutSetting;// 账号设置
	private CircleImageView ivIcon ;// 头像
	private TextView tvNick;
	private TextView tvErea;

	/**
	 * Must run before initData, which writes into ivIcon, tvNick and tvErea. It sets the top bar
	 * to a title only.
	 */
	private void initView() {
		initTopBarForOnlyTitle("我");
		layoutUserOrders = (RelativeLayout) findViewById(R.id.layout_user_orders);
		layoutBindSocial = (RelativeLayout) findViewById(R.id.layout_bind_social);
		layoutUserInfo = (RelativeLayout) findViewById(R.id.layout_user_info);
		layoutBecomeTalent = (RelativeLayout) findViewById(R.id.layout_become_talent);
		layoutSetting = (RelativeLayout) findViewById(R.id.layout_setting);
		ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
		tvNick = (TextView) findViewById(R.id.tv_nick);
		tvErea = (TextView) findViewById(R.id.tv_erea);
		layoutBindSocial.setOnClickListener(this);
		layoutUserOrders.setOnClickListener(this);
		layoutUserInfo.setOnClickListener(this);
		layoutBecomeTalent.setOnClickListener(this);
		layoutSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_user_info:
			startAnimActivity(PersonalInfoActivity.class);
			break;
		case R.id.layout_become_talent:
			startAnimActivity(TalentIntroActivity.class);
			break;
		case R.id.layout_setting:
			startAnimActivity(SettingActivity.class);
			break;
		case R.id.layout_user_orders:
			startAnimActivity(OrdersManageActivity.class);
			break;
		case R.id.layout_bind_social:
			startAnimActivity(BindSocialAccountActivity.class);
			break;
		// Any other view id does nothing.
		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_mine, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
	
	/**
	 * Safe only after onActivityCreated has run initView; before that, the header views are still
	 * null.
	 */
	public void onFresh(){
		initData();
	}

	/**
	 * getCurrentUser is called again for each field rather than kept in a local.
	 */
	private void initData() {
		if(userManager.getCurrentUser() != null){
			// An empty or null nickname leaves tvNick unchanged, so after onFresh an earlier value
			// can remain shown.
			if(!TextUtils.isEmpty(userManager.getCurrentUser().getNickName())){
				tvNick.setText(userManager.getCurrentUser().getNickName());
			}
			// The avatar URL is passed as is, with the shared display options from
			// ImageLoadOptions.
			ImageLoader.getInstance().displayImage(userManager.getCurrentUser().getUserAvatar(), ivIcon, ImageLoadOptions.getOptions());
			
			if(!TextUtils.isEmpty(userManager.getCurrentUser().getRegionName())){
				tvErea.setText(userManager.getCurrentUser().getRegionName());
			
			}
		}else{
			// With no current user, only the avatar is reset to the default head. The nickname and
			// region texts keep their previous values.
			ivIcon.setImageResource(R.drawable.default_head);
		}
		
		
	}

}
