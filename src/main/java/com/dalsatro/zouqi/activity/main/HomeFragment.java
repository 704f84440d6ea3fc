/*
 * Fetches the home city list from the network and shows it in a list; tapping a row opens
 * GuidersAndRoutersActivity with that row's CityData. onActivityCreated calls initView before
 * initData, so the ListView field is set before the asynchronous callback uses it. The progress
 * dialog shown when the request starts is dismissed on all three callback paths. A response whose
 * succeeded flag is false is passed to onFail, so it gets the same toast and dismissal as a failed
 * request.
 */
package com.dalsatro.zouqi.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsatro.zouqi.FragmentBase;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.talent.GuidersAndRoutersActivity;
import com.dalsatro.zouqi.adapter.HomeCityAdapter;
import com.dalsatro.zouqi.bean.CityData;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.iml.GetListener;

import java.lang.reflect.Type;
import java.util.List;

public class HomeFragment extends FragmentBase {

	private ListView listview;
	private HomeCityAdapter cityAdapter;

	private void initView() {

		initTopBarForOnlyTitle("主页");
		listview = (ListView) findViewById(R.id.lv_home);
	}

	private void initData() {
		showProgressDialog("正在获取数据");
		CommonNetworkManager.getInstance(getActivity())
				.GetIndexDataCity(new GetListener() {

					@Override
					public void onSucc(NetworkResult result) {
						if (result.isSucceeded()) {
							Gson gson = new Gson();
							// The anonymous TypeToken subclass keeps the generic List<CityData>
							// type, so Gson builds CityData elements instead of untyped maps.
							Type type = new TypeToken<List<CityData>>() {
							}.getType();
							if (gson != null) {
								List<CityData> nodes = gson.fromJson(
										result.getData(), type);
								System.out.println(nodes.size()+"");
								cityAdapter = new HomeCityAdapter(getActivity(),
										nodes);
								listview.setAdapter(cityAdapter);
								// The item listener is attached only after data arrives, so rows
								// respond to taps only once the adapter exists.
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View v,
											int pos, long arg3) {
										Intent intent = new Intent(
												getActivity(),
												GuidersAndRoutersActivity.class);
										// The cast makes putExtra choose the overload for the
										// CityData object, which requires CityData to be
										// Serializable or Parcelable.
										intent.putExtra("citydata", (CityData)cityAdapter.getItem(pos));
										startAnimActivity(intent);
									}
								});
							}
							dismissDefaultProgressDialog();
						} else {
							onFail(result);
						}

					}

					@Override
					public void onFail(NetworkResult result) {
						ShowToast("获取失败");
						dismissDefaultProgressDialog();
					}

					@Override
					public void onError(VolleyError volleyError) {
						ShowToast("服务异常");
						dismissDefaultProgressDialog();
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
}
