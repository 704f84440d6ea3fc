/*
 * Template for the side-menu fragments. Subclasses build their view in initView, then, once the
 * host activity is created, fill it in initData and attach handlers in setListener, in that order.
 * The title bar's back button closes the drawer instead of finishing the activity.
 */
package com.dalsatro.zouqi.activity.main;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsatro.zouqi.FragmentBase;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.view.HeaderLayout;

/**
 * 主界面侧滑菜单的基类：子类填布局、数据和监听，标题栏的返回收起菜单
 */
public abstract class BaseSlidingMenuFragment extends FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so subclasses can use findViewById here.
		initData(savedInstanceState);
		setListener();
	}

	/**
	 * 标题和返回按钮，返回时收起侧滑菜单
	 */
	@Override
	public void initTopBarForLeft(String titleName) {
		super.initTopBarForLeft(titleName);
		// Replaces the finish-activity listener set by the parent call with one that closes all
		// drawers, so the host layout must contain drawer_layout.
		mHeaderLayout.setOnLeftImageButtonClickListener(new HeaderLayout.onLeftImageButtonClickListener() {
			@Override
			public void onClick() {
				DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
				drawer.closeDrawers();
			}
		});
	}

	protected abstract View initView(LayoutInflater inflater);

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void setListener();
}
