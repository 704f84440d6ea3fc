/*
 * Lists a city's routes and opens a route's detail screen when one is tapped. The CityData travels
 * in the fragment arguments. onActivityCreated reads it back, takes its route list, looks up the
 * ListView and then binds a PlayMethodListdapter over that list. The click listener reads the
 * tapped route from the adapter and sends it to RouteInfoActivity.
 */
package com.dalsatro.zouqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalsatro.zouqi.FragmentBase;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.talent.RouteInfoActivity;
import com.dalsatro.zouqi.adapter.PlayMethodListdapter;
import com.dalsatro.zouqi.bean.CityData;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RouteFragment extends FragmentBase {

	ListView mListView;

	private PlayMethodListdapter mPlayMethodListdapter;
	private List<IndexRoute> routers;
	private CityData cityData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playing_method, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cityData = (CityData) getArguments().getSerializable("citydata");
		routers = cityData.getRaGData().getRoutes();
		// initView must come first, because initData sets the adapter and listener on mListView.
		initView();
		initData();
	}

	public RouteFragment() {
	}

	/**
	 * cityData is kept in the arguments, so a recreated fragment has it too; its routes are read in
	 * onActivityCreated, so it and its getRaGData() must be non-null.
	 */
	public RouteFragment(CityData cityData) {
		Bundle args = new Bundle();
		args.putSerializable("citydata", cityData);
		setArguments(args);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IndexRoute router = (IndexRoute) mPlayMethodListdapter
					.getItem(position);
			Intent intent = new Intent(getActivity(), RouteInfoActivity.class);
			intent.putExtra("IndexRoute", router);
			// The detail screen gets the route under "IndexRoute" and the city's code under
			// "Location". Each tap also logs a Umeng event named ToGuiderInfo before the activity
			// starts.
			intent.putExtra("Location",cityData.getCityCode());
			MobclickAgent.onEvent(getActivity(), "ToGuiderInfo");
			startActivity(intent);
		}
	};

	private void initView() {
		mListView = (ListView) findViewById(R.id.gv_playing);
	}

	private void initData() {
		mPlayMethodListdapter = new PlayMethodListdapter(getActivity(), routers);
		mListView.setAdapter(mPlayMethodListdapter);
		mListView.setOnItemClickListener(listener);
	}
}
