/*
 * Lists the routes a talent offers and opens a route's detail screen on tap. onCreate reads the
 * User from the arguments. It copies the user's id, avatar and nickname into an IndexGuide and
 * takes the route list from the guide info. onActivityCreated then finds the list view and binds a
 * GuideInfoRouterAdapter. It falls back to an empty list when no routes were found. On click, the
 * tapped RouteModel is rebuilt as an IndexRoute carrying that guide and sent to RouteInfoActivity.
 */
package com.dalsatro.zouqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalsatro.zouqi.FragmentBase;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.talent.RouteInfoActivity;
import com.dalsatro.zouqi.adapter.GuideInfoRouterAdapter;
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class TalentInfoPlayMethodFragment extends FragmentBase {

	ListViewForScrollView mListView;

	GuideInfoRouterAdapter mPlayMethodListdapter;
	private List<RouteModel> routers;
	private List<RouteModel> routeModels;
	/**
	 * Filled once in onCreate; every IndexRoute built on click refers to this same object. With no
	 * talent in the arguments its fields stay unset.
	 */
	private IndexGuide guide = new IndexGuide();

	public TalentInfoPlayMethodFragment() {
	}

	/**
	 * The talent is kept in the arguments, so a recreated fragment has it too.
	 */
	public TalentInfoPlayMethodFragment(User talent) {
		Bundle args = new Bundle();
		args.putSerializable("talent", talent);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User talent = (User) getArguments().getSerializable("talent");
		if (talent != null) {
			guide.UserId = talent.getUserId();
			guide.UserAvatar = talent.getUserAvatar();
			guide.NickName = talent.getNickName();
			if (talent.getGuideInfo() != null) {
				routeModels = talent.getGuideInfo().getRouteList();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_talent_info_playmethod, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			RouteModel router = (RouteModel) mPlayMethodListdapter
					.getItem(position);
			// Taps that arrive after the fragment has left its activity are ignored.
			if(getActivity()!=null){
				Intent intent = new Intent(getActivity(), RouteInfoActivity.class);
				// The price is cast to int, so a fractional value is cut: 99.9 becomes 99.
				intent.putExtra("IndexRoute", new IndexRoute(router.getRouteId(), router.getRouteAvatar(), router.getRouteTitle(), (int) router.getRoutePrice(), router.getRouteUnit(), guide));
				startActivity(intent);
			}
			
		}
	};

	private void initView() {
		
	}

	private void initData() {
		routers = new ArrayList<RouteModel>();
		mListView = (ListViewForScrollView) findViewById(R.id.lv);
		// routers is a new empty list, so a talent without guide info or routes shows an empty
		// list rather than giving the adapter null.
		mPlayMethodListdapter = new GuideInfoRouterAdapter(getActivity(),
				routeModels != null ? routeModels : routers);
		mListView.setAdapter(mPlayMethodListdapter);
		mListView.setOnItemClickListener(listener);
	}

	public void btnOnClick(View v) {
	}

}
