/*
 * Lists the user's play methods. initView sets up the header manually: it looks up the subtitle
 * text and the back image button, with this activity as the button's click listener. It then fills
 * the list field with sample PlayMethod entries and binds them to a MyPlayMethodListdapter. The
 * back button goes through onClick to backOnclickEvent. rightTextOnClick opens
 * AddPlayingMethodActivity.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.personal.AddPlayingMethodActivity;
import com.dalsatro.zouqi.adapter.MyPlayMethodListdapter;
import com.dalsatro.zouqi.bean.PlayMethod;

import java.util.ArrayList;
import java.util.List;

public class MyPlayMethodActivity extends FullTitleBarBaseActivity implements
		OnClickListener {

	private TextView tvTittle;
	private ImageButton btnBack;
	ListView mListView;
	MyPlayMethodListdapter mPlayMethodListdapter;
	/**
	 * Starts empty and is filled only in initView. The adapter is given this same list object.
	 */
	List<PlayMethod> list = new ArrayList<PlayMethod>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_method);
		initView();
	}

	private void initView() {
		tvTittle = (TextView) findViewById(R.id.header_htv_subtitle);
		tvTittle.setText("我的玩法");
		btnBack = (ImageButton) findViewById(R.id.header_ib_imagebutton);
		btnBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_play_method);
		// Adds five identical entries that share one title, a fixed image URL, a repeated intro
		// text, the price string "12.5" and a category.
		for (int i = 0; i < 5; i++) {
			list.add(new PlayMethod(
					"我的玩法",
					"",
					"http://a.hiphotos.baidu.com/image/w%3D2048/sign=a97fcee4a344ad342ebf8087e49a0df4/ae51f3deb48f8c54acb2a92638292df5e0fe7f51.jpg",
					"介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍", "12.5",
					"分类"));
		}
		mPlayMethodListdapter = new MyPlayMethodListdapter(MyPlayMethodActivity.this, list);
		mListView.setAdapter(mPlayMethodListdapter);
	}

	/**
	 * This is public with a single View parameter, the signature Android requires for a method
	 * named in a layout's onClick attribute.
	 */
	public void rightTextOnClick(View v) {
		startAnimActivity(AddPlayingMethodActivity.class);
	}

	@Override
	public void onClick(View arg0) {
		// Only the header back button id is handled. Any other id reaches default and is ignored.
		switch (arg0.getId()) {
		case R.id.header_ib_imagebutton:
			backOnclickEvent();
			break;

		default:
			break;

		}
	}

}
