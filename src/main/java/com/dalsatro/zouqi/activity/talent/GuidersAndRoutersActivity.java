/*
 * Shows one city's routes and guides from the CityData passed as the citydata extra; if that extra
 * or its route-and-guide data is missing, the screen closes at once. The routes tab is a
 * RouteFragment in fragment_layout, and the guides tab is a list backed by TalentListdapter.
 * onTabSelect sets which of the two is visible and colours the selected tab. Tapping a guide opens
 * GuideInfoActivity with that guide and the city code.
 */
package com.dalsatro.zouqi.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.TalentListdapter;
import com.dalsatro.zouqi.bean.CityData;
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.fragment.RouteFragment;

/**
 * 一个城市的玩法与达人：玩法页为RouteFragment，达人页为达人列表
 */
public class GuidersAndRoutersActivity extends BaseActivity {

	private CityData cityData;
	private TalentListdapter talentListdapter;
	private ListView lvGuides;
	private View layoutRoutes;
	private TextView tabRoutes, tabGuides;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biggun_playing);
		cityData = (CityData) getIntent().getSerializableExtra("citydata");
		// finish alone does not stop onCreate, so the return skips the setup that would
		// dereference the missing data.
		if (cityData == null || cityData.getRaGData() == null) {
			finish();
			return;
		}
		// The title is the city name that DataManager looks up by city code.
		initTopBarForLeft(DataManager.getInstance().getCityNameById(cityData.getCityCode()));
		layoutRoutes = findViewById(R.id.fragment_layout);
		lvGuides = (ListView) findViewById(R.id.lv_fragment_biggun);
		tabRoutes = (TextView) findViewById(R.id.btn_play_method);
		tabGuides = (TextView) findViewById(R.id.btn_big_gun);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_layout, new RouteFragment(cityData)).commit();

		talentListdapter = new TalentListdapter(this, cityData.getRaGData().getGuides());
		lvGuides.setAdapter(talentListdapter);
		lvGuides.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 与RouteFragment打开玩法详情一样，带上达人和城市代码
				Intent intent = new Intent(GuidersAndRoutersActivity.this, GuideInfoActivity.class);
				// getItem returns Object, so the guide is cast to IndexGuide to be put into the
				// intent as a Serializable extra.
				intent.putExtra("IndexGuide", (IndexGuide) talentListdapter.getItem(position));
				intent.putExtra("Location", cityData.getCityCode());
				startAnimActivity(intent);
			}
		});
		// The screen opens on the routes tab.
		onTabSelect(tabRoutes);
	}

	/**
	 * 玩法 / 达人 两个标签
	 */
	public void onTabSelect(View v) {
		// Any view other than btn_play_method counts as the guides tab. For example, a tap on
		// btn_big_gun gives routes=false, which hides fragment_layout, shows the list and turns
		// that tab blue.
		boolean routes = v.getId() == R.id.btn_play_method;
		layoutRoutes.setVisibility(routes ? View.VISIBLE : View.GONE);
		lvGuides.setVisibility(routes ? View.GONE : View.VISIBLE);
		tabRoutes.setTextColor(getResources().getColor(routes ? R.color.base_color_blue : R.color.base_color_text_black));
		tabGuides.setTextColor(getResources().getColor(routes ? R.color.base_color_text_black : R.color.base_color_blue));
	}
}
