/*
 * Second step of the area picker: it lists the regions passed in the "Region" extra under the
 * province name from "RegionName", and returns the tapped one to its caller.
 */
package com.dalsatro.zouqi.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.SelectEreaAdapter;
import com.dalsatro.zouqi.bean.Region;

import java.util.List;

public class SelectRegionActivity extends BaseActivity {
	SelectEreaAdapter adapter;
	/** ListView控件*/
	private ListView mListView;
	List<Region> regions;
	String RegionName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province);
		mListView= (ListView) findViewById(R.id.lv);
		initTopBarForLeft("选择地区");
		RegionName = getIntent().getStringExtra("RegionName");
		// Unchecked cast: the extra must hold a List of Region, as SelectProvinceActivity puts it.
		regions = (List<Region>) getIntent().getSerializableExtra("Region");
		adapter = new SelectEreaAdapter(this, regions);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The result joins province and region with a space, so "A" and "B" give "A B",
				// and carries the region code as ereaCode.
				intent.putExtra("erea", RegionName + " " +regions.get(position).getName());
				intent.putExtra("ereaCode", regions.get(position).getCode());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
