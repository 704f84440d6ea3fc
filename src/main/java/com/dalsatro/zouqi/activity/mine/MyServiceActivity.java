/*
 * Service list screen. It reuses the activity_play_method layout and MyPlayMethodListdapter.
 * initView fills the list with twelve identical sample PlayMethod entries and binds them, without
 * the header setup. Two public View handlers are available to the layout: one for the right text
 * and one for going back.
 */
package com.dalsatro.zouqi.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.MyPlayMethodListdapter;
import com.dalsatro.zouqi.bean.PlayMethod;

import java.util.ArrayList;
import java.util.List;

public class MyServiceActivity extends FullTitleBarBaseActivity {
	ListView mListView;
	MyPlayMethodListdapter mPlayMethodListdapter;
	List<PlayMethod> list = new ArrayList<PlayMethod>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_method);
		initView();
	}

	private void initView(){
		mListView = (ListView)findViewById(R.id.lv_play_method);
		// Runs twelve times, so after onCreate the list and its adapter hold twelve identical
		// items.
		for (int i = 0; i < 12; i++) {
		list.add(new PlayMethod("我的玩法","","http://a.hiphotos.baidu.com/image/w%3D2048/sign=a97fcee4a344ad342ebf8087e49a0df4/ae51f3deb48f8c54acb2a92638292df5e0fe7f51.jpg","介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍介绍","12.5","分类"));
		}
		mPlayMethodListdapter = new MyPlayMethodListdapter(MyServiceActivity.this, list);
		mListView.setAdapter(mPlayMethodListdapter);
	}
	/**
	 * The body is empty, so a tap on the right text has no effect on this screen.
	 */
	public void rightTextOnClick(View v){
		
	}
	
	/**
	 * Ends this activity, which returns the user to whatever screen opened it.
	 */
	public void backOnClick(View v){
		finish();
	}
}
