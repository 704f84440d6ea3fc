/*
 * Hosts the home and mine tab fragments in one container and switches between them by hide and
 * show, so both keep their state; the two side-menu fragments sit alongside. The field current
 * tracks the visible tab, and tabOnClick updates it together with the tabs' selected state. The
 * activity registers itself as a login-status listener on the application in onCreate and removes
 * itself in onDestroy. Every status change ends in onFresh.
 */
package com.dalsatro.zouqi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalsatro.zouqi.activity.main.HomeFragment;
import com.dalsatro.zouqi.activity.main.PersonalAccountFragment;
import com.dalsatro.zouqi.fragment.main.MineFragment;
import com.dalsatro.zouqi.fragment.main.SettingFragment;
import com.dalsatro.zouqi.listener.UserStatusListener;

/**
 * 主界面：底部两个标签，主页和我；左侧滑出个人中心，右侧滑出设置
 */
public class MainActivity extends BaseActivity implements UserStatusListener {

	private HomeFragment homeFragment;
	private MineFragment mineFragment;
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		homeFragment = new HomeFragment();
		mineFragment = new MineFragment();
		// Both tab fragments are added at once and mineFragment is hidden in the same transaction,
		// so only home shows at start and switching never recreates either one.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, homeFragment)
				.add(R.id.fragment_container, mineFragment).hide(mineFragment)
				.add(R.id.left_menu, new PersonalAccountFragment())
				.add(R.id.right_menu, new SettingFragment())
				.commit();
		current = homeFragment;
		findViewById(R.id.tab_home).setSelected(true);
		// Must stay matched by the removal in onDestroy, or the application's listener list would
		// keep this activity after it is finished.
		CustomApplcation.getInstance().userStatusListeners.add(this);
	}

	@Override
	protected void onDestroy() {
		CustomApplcation.getInstance().userStatusListeners.remove(this);
		super.onDestroy();
	}

	/**
	 * 底部标签的点击事件
	 */
	public void tabOnClick(View v) {
		// Any view other than tab_mine selects home.
		Fragment target = v.getId() == R.id.tab_mine ? mineFragment : homeFragment;
		if (target != current) {
			getSupportFragmentManager().beginTransaction().hide(current).show(target).commit();
			current = target;
		}
		// The selected state is set again even when the tab did not change.
		findViewById(R.id.tab_home).setSelected(target == homeFragment);
		findViewById(R.id.tab_mine).setSelected(target == mineFragment);
	}

	@Override
	public void onLogin() {
		onFresh();
	}

	@Override
	public void onLogout() {
		onFresh();
	}

	@Override
	public void onFresh() {
		// Skips the refresh while the mine fragment has no view, either before it is created or
		// after it is destroyed.
		if (mineFragment.getView() != null) {
			mineFragment.onFresh();
		}
	}
}
