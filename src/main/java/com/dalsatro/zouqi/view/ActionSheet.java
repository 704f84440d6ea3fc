package com.dalsatro.zouqi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsatro.zouqi.R;

/**
 * 从底部滑出的操作菜单：一列按钮，最下面是取消按钮，盖在界面上方，背后半透明。
 * 样式取自主题：主题的 actionSheetStyle，或直接用 setTheme 应用到主题上的
 * ActionSheetStyleIOS7 / ActionSheetStyleIOS6。
 * 用法：ActionSheet.createBuilder(activity, fragmentManager)...setListener(l).show()
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final String ARG_CODE = "code";
	/** 取消按钮的 id；其他按钮依次是 CANCEL_BUTTON_ID + 1 + index */
	private static final int CANCEL_BUTTON_ID = 100;
	/** 背后半透明层的 id，点它按 cancelableOnTouchOutside 决定是否关闭 */
	private static final int BG_VIEW_ID = 10;

	private ActionSheetListener mListener;
	private boolean isCancel = true;
	private boolean mDismissed = false;

	public interface ActionSheetListener {

		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		/** index 是按钮在 setOtherButtonTitles 里的位置，code 是 setCode 设的值 */
		void onOtherButtonClick(ActionSheet actionSheet, int index, int code);
	}

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
				R.attr.actionSheetStyle, 0);
		FrameLayout root = new FrameLayout(context);
		View bg = new View(context);
		bg.setId(BG_VIEW_ID);
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setOnClickListener(this);
		root.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setClickable(true);
		panel.setBackground(a.getDrawable(R.styleable.ActionSheet_actionSheetBackground));
		int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, 0);
		panel.setPadding(padding, padding, padding, padding);
		String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
		int count = titles == null ? 0 : titles.length;
		for (int i = 0; i < count; i++) {
			int background = count == 1 ? R.styleable.ActionSheet_otherButtonSingleBackground
					: i == 0 ? R.styleable.ActionSheet_otherButtonTopBackground
					: i == count - 1 ? R.styleable.ActionSheet_otherButtonBottomBackground
					: R.styleable.ActionSheet_otherButtonMiddleBackground;
			addButton(panel, a, titles[i], CANCEL_BUTTON_ID + 1 + i, background,
					R.styleable.ActionSheet_otherButtonTextColor,
					i == 0 ? 0 : a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0));
		}
		addButton(panel, a, getArguments().getString(ARG_CANCEL_BUTTON_TITLE), CANCEL_BUTTON_ID,
				R.styleable.ActionSheet_cancelButtonBackground, R.styleable.ActionSheet_cancelButtonTextColor,
				a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, 0));
		a.recycle();
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		bg.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		panel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
		return root;
	}

	private void addButton(LinearLayout panel, TypedArray a, String title, int id, int background,
			int textColor, int topMargin) {
		Button button = new Button(panel.getContext());
		button.setId(id);
		button.setText(title);
		button.setBackground(a.getDrawable(background));
		button.setTextColor(a.getColor(textColor, Color.BLACK));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.ActionSheet_actionSheetTextSize,
				16 * getResources().getDisplayMetrics().scaledDensity));
		button.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		panel.addView(button, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID && !mDismissed) {
			isCancel = false;
			if (mListener != null) {
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1,
						getArguments().getInt(ARG_CODE));
			}
		}
		dismiss();
	}

	public void show(FragmentManager manager, String tag) {
		manager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
	}

	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private int mCode;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCode(int code) {
			mCode = code;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			args.putInt(ARG_CODE, mCode);
			ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), args);
			actionSheet.setActionSheetListener(mListener);
			actionSheet.show(mFragmentManager, "actionSheet");
			return actionSheet;
		}
	}
}
