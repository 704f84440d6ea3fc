/*
 * Calendar picker for an order date. CalendarListAdapter is built with a 15-day selection window
 * and the day passed in ORDER_DAY. The day string the adapter reports is returned under ORDER_DAY
 * with RESULT_OK.
 */
package com.dalsatro.zouqi.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.nordetix.calendarselector.lib.CalendarListAdapter;

/**
 * 选择约定的日期
 */
public class AvailableDayActivity extends BaseActivity {
	
	public static final String ORDER_DAY = "order_day";
	public static final String DAYS_OF_SELECT = "days_of_select";
    
    private int daysOfSelect = 15;
	
	private ListView listView;
	
	private String orderDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_available_day);
		// This is null when the caller passes no day, as ConfirmRouteOrderActivity does; the
		// adapter receives it as is.
		orderDay = getIntent().getStringExtra(ORDER_DAY);
		listView = (ListView) findViewById(R.id.lv_calendar);
		
		CalendarListAdapter adapter = new CalendarListAdapter(this,daysOfSelect,orderDay);
		
		listView.setAdapter(adapter);
		
		adapter.setOnCalendarOrderListener(new CalendarListAdapter.OnCalendarOrderListener() {
			@Override
			public void onOrder(String days) {
				Intent intent = new Intent();
				intent.putExtra(ORDER_DAY, days);
				setResult(RESULT_OK, intent);
			    finish();
			}
		});
		
	}
	
}
