/*
 * Shows a user's guide-service details in four text views: hourly price, service address, identity
 * type and person limit. The User arrives through the arguments set by the one-argument
 * constructor. onActivityCreated reads it back, finds the views and then fills them.
 */
package com.dalsatro.zouqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsatro.zouqi.FragmentBase;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.bean.GuideInfo;
import com.dalsatro.zouqi.bean.User;

public class ServiceInfoFragment extends FragmentBase {
	Context mContext;
	private TextView tvPrice;
	private TextView tvCity;
	private TextView tvType;
	private TextView tvPeopleCount;
	private User user = null;

	public ServiceInfoFragment() {
	}

	public ServiceInfoFragment(User user) {
		Bundle args = new Bundle();
		args.putSerializable("user", user);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_service_info, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		user = (User) getArguments().getSerializable("user");
		initView();
		initData();
	}

	private void initView() {
		tvPrice=(TextView) findViewById(R.id.tv_price);
		tvCity=(TextView) findViewById(R.id.tv_city);
		tvType=(TextView) findViewById(R.id.talent_type);
		tvPeopleCount=(TextView) findViewById(R.id.tv_people_count);
	}

	private void initData() {
		// With no user or no guide info, the views keep whatever the layout gives them. The + ""
		// turns non-String values into text, and a null address or type shows as "null".
		if (user != null && (user.getGuideInfo() != null)) {
			GuideInfo info = user.getGuideInfo();
			// The price is wrapped in a currency sign and a per-hour unit, so 200 becomes
			// ￥200元/小时.
			tvPrice.setText("￥" + info.getServicePrice() + "元/小时");
			tvCity.setText(info.getServiceAddress() + "");
			tvType.setText(info.getIdentityType()+"");
			
			tvPeopleCount.setText(info.getLimitPersonCount()+"");
		}
	}

}
