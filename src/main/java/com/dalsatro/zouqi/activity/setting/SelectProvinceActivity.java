/*
 * First step of a two-screen area picker: it parses a province list from a bundled JSON asset,
 * lists it, and on a tap starts SelectRegionActivity with the province name and its sub-areas.
 * When that screen returns RESULT_OK, the same result Intent is handed back to this screen's
 * caller and this screen finishes, so the caller receives the region's extras.
 */
package com.dalsatro.zouqi.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.SelectProvinceAdapter;
import com.dalsatro.zouqi.bean.ProvinceData;
import com.dalsatro.zouqi.util.AssetsUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Description : 选择城市界面
 */
public class SelectProvinceActivity extends BaseActivity {
	/**
	 * Request code for the region screen; only results carrying it are forwarded.
	 */
	private static final int RequestCode_Select_EREA = 1;
	SelectProvinceAdapter adapter;
	/** ListView控件 */
	private ListView mlListView;
	List<ProvinceData> provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province);
		mlListView = (ListView) findViewById(R.id.lv);
		initTopBarForLeft("选择城市");
		String citiesJson = AssetsUtil.readTxtFromAssets(this, "cities_json.txt");
		Gson gson = new Gson();
		// The TypeToken keeps the generic List<ProvinceData> type so Gson builds a typed list
		// rather than raw maps.
		Type type = new TypeToken<List<ProvinceData>>(){}.getType();
		provinces =  gson.fromJson(citiesJson, type);
		adapter = new SelectProvinceAdapter(this, provinces);
		mlListView.setAdapter(adapter);
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (provinces != null && (provinces.size() != 0)) {
					Intent intent = new Intent(SelectProvinceActivity.this, SelectRegionActivity.class);
					intent.putExtra("RegionName", provinces.get(position).getName());
					// Municipalities use their districts as the second level and other provinces
					// their cities; either list is cast to Serializable to fit in the extras.
					if (provinces.get(position).isIsmunicipilites()) {
						intent.putExtra("Region", (Serializable) provinces.get(position).getDistricts());
					}else{
						intent.putExtra("Region", (Serializable) provinces.get(position).getCities());
					}
					startActivityForResult(intent, RequestCode_Select_EREA);
					
				}
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled region screen leaves this list open for another pick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode_Select_EREA:
				setResult(RESULT_OK, data);
				finish();
				break;
				
			default:
				break;
			}
		}
	}
	
}
