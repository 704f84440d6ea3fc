/*
 * Builds a custom title bar. Each constructor inflates a header layout chosen by Android version,
 * adds it as a child, and caches the left container, the right container and the title view. A
 * later init(HeaderStyle) call fills the containers with inflated back or action buttons. The
 * setTitleAnd… methods then set the title, icons and listeners on those buttons. Button clicks are
 * routed through the two listener fields, which are read at click time, so a listener may be
 * registered before or after its button exists.
 */
package com.dalsatro.zouqi.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsatro.zouqi.R;

public class HeaderLayout extends LinearLayout {
	/**
	 * Read inside the left button's click handler each time it fires; while null, taps are
	 * ignored.
	 */
	private onLeftImageButtonClickListener mLeftImageButtonClickListener;
	private onRightImageButtonClickListener mRightImageButtonClickListener;

	private LayoutInflater mInflater;
	private View mHeader;

	private LinearLayout mLayoutLeftImageButtonLayout;// 左边返回LAYOUT
	/**
	 * Holds the right button wrapper after titleRightImageButton, or the right text wrapper after
	 * setTitleAndRightText, whichever ran last.
	 */
	private LinearLayout mLayoutRightImageButtonLayout;// 右侧按钮

	/**
	 * Stays null until init(HeaderStyle) is called with a style that builds this button.
	 */
	private ImageButton mLeftImageButton;// 左边ImageButton控件
	private ImageButton mRightImageButton;// 右边ImageButton控件
	private TextView tvRightText;// 右侧文本

	private TextView mHtvSubTitle;// 中间标题控件

	private LinearLayout mLayoutLeftContainer;
	private LinearLayout mLayoutRightContainer;

	public enum HeaderStyle {
		DEFAULT_TITLE, TITLE_LIFT_IMAGEBUTTON, TITLE_RIGHT_IMAGEBUTTON, TITLE_DOUBLE_IMAGEBUTTON
	}

	public interface onLeftImageButtonClickListener {
		void onClick();
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}

	public HeaderLayout(Context context) {
		super(context);
		init(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * initViews relies on mHeader being assigned here; calling it earlier would throw a
	 * NullPointerException.
	 */
	public void init(Context context) {

		mInflater = LayoutInflater.from(context);
		if (isNoLessThanKITKAT()) {
			// Because the parent is null, the layout_ attributes on the inflated root are not
			// applied.
			mHeader = mInflater.inflate(R.layout.common_header_full_statusbar, null);
		} else {
			mHeader = mInflater.inflate(R.layout.common_header, null);
		}

		addView(mHeader);
        initViews();

	}


    public void initViews(){
        mLayoutLeftContainer = (LinearLayout) findViewByHeaderId(R.id.header_layout_leftview_container);
        mLayoutRightContainer = (LinearLayout) findViewByHeaderId(R.id.header_layout_rightview_container);
        mHtvSubTitle = (TextView) findViewByHeaderId(R.id.header_htv_subtitle);
    }
    /**
     * Searches only inside the inflated header, not other children of this layout.
     */
    public View findViewByHeaderId(int id){
      return mHeader.findViewById(id);
    }

	/**
	 * Every style first calls defaultTitle, which empties both containers, so calling this again
	 * replaces buttons instead of stacking them; e.g. switching from TITLE_DOUBLE_IMAGEBUTTON to
	 * DEFAULT_TITLE leaves both sides empty.
	 */
	public void init(HeaderStyle hStyle) {
		switch (hStyle) {

		case DEFAULT_TITLE:
			defaultTitle();
			break;

		case TITLE_LIFT_IMAGEBUTTON:
			defaultTitle();
			titleLeftImageButton();
			break;

		case TITLE_RIGHT_IMAGEBUTTON:
			defaultTitle();
			titleRightImageButton();
			break;

		case TITLE_DOUBLE_IMAGEBUTTON:
			defaultTitle();
			titleLeftImageButton();
			titleRightImageButton();
			break;

		default:
			break;
		}
	}

	/**
	 * On KitKat and above, this also turns the title white.
	 */
	private void defaultTitle() {
        mLayoutLeftContainer.removeAllViews();
        mLayoutRightContainer.removeAllViews();
        if(isNoLessThanKITKAT()){
            mHtvSubTitle.setTextColor(getResources().getColor(R.color.white));
        }
	}

	/**
	 * Inflates a fresh button view on each call. The listener sits on the wrapping layout, so a
	 * tap anywhere in it reaches mLeftImageButtonClickListener.
	 */
	private void titleLeftImageButton() {
		View mleftImageButtonView = mInflater.inflate(R.layout.common_header_button, null);
		mLayoutLeftContainer.addView(mleftImageButtonView);
		mLayoutLeftImageButtonLayout = (LinearLayout) mleftImageButtonView.findViewById(R.id.header_layout_imagebuttonlayout);
		mLeftImageButton = (ImageButton) mleftImageButtonView.findViewById(R.id.header_ib_imagebutton);
        if(isNoLessThanKITKAT()){
            // Clearing the background leaves only the image visible.
            mLeftImageButton.setBackgroundDrawable(null);
        }
		mLayoutLeftImageButtonLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mLeftImageButtonClickListener != null) {
					mLeftImageButtonClickListener.onClick();
				}
			}
		});
	}

	/**
	 * Looks up the same ids as the left button, but only within this newly inflated view, so they
	 * don't collide. Unlike the left button, its background is kept on every version.
	 */
	private void titleRightImageButton() {
		View mRightImageButtonView = mInflater.inflate(R.layout.common_header_rightbutton, null);
		mLayoutRightContainer.addView(mRightImageButtonView);
		mLayoutRightImageButtonLayout = (LinearLayout) mRightImageButtonView.findViewById(R.id.header_layout_imagebuttonlayout);
		mRightImageButton = (ImageButton) mRightImageButtonView.findViewById(R.id.header_ib_imagebutton);
		mLayoutRightImageButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mRightImageButtonClickListener != null) {
					mRightImageButtonClickListener.onClick();
				}
			}
		});
	}


	/**
	 * Returns null until a style with a right button has been applied.
	 */
	public ImageButton getRightImageButton() {
		return mRightImageButton;
	}

	/**
	 * A null title hides the view with GONE. This method never sets it back to VISIBLE, so a later
	 * non-null title stays hidden.
	 */
	public void setDefaultTitle(CharSequence title) {
		if (title != null) {
			mHtvSubTitle.setText(title);
            if(isNoLessThanKITKAT()){
                mHtvSubTitle.setTextColor(getResources().getColor(R.color.white));
            }
		} else {
			mHtvSubTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any right button with a text view. The given listener goes straight onto the text,
	 * not through mRightImageButtonClickListener. The right container is made visible even if
	 * setTitleAndLeftImageButton had hidden it.
	 */
	public void setTitleAndRightText(CharSequence title, String text, View.OnClickListener listener) {
		setDefaultTitle(title);
		mLayoutRightContainer.setVisibility(VISIBLE);
		View viewRight = mInflater.inflate(R.layout.common_header_right_text, null);
        mLayoutRightContainer.removeAllViews();
        mLayoutRightContainer.addView(viewRight);
        mLayoutRightImageButtonLayout = (LinearLayout) viewRight.findViewById(R.id.header_layout_righttext_layout);
        tvRightText = (TextView) viewRight.findViewById(R.id.header_right_text);
        tvRightText.setText(text);
        if(isNoLessThanKITKAT()){
            tvRightText.setBackgroundDrawable(null);
            tvRightText.setTextColor(getResources().getColor(R.color.white));
        }
        tvRightText.setOnClickListener(listener);
	}

	/**
	 * Registers the listener only if a right button exists and backid is positive; with backid 0
	 * the previous listener stays.
	 */
	public void setTitleAndRightButton(CharSequence title, int backid, String text, onRightImageButtonClickListener onRightImageButtonClickListener) {
		setDefaultTitle(title);
		mLayoutRightContainer.setVisibility(VISIBLE);
		if (null != mRightImageButton && backid > 0) {
			setOnRightImageButtonClickListener(onRightImageButtonClickListener);
		}
	}

	public void setTitleAndRightImageButton(CharSequence title, int backid, onRightImageButtonClickListener onRightImageButtonClickListener) {
		setDefaultTitle(title);
		mLayoutRightContainer.setVisibility(VISIBLE);
		// For example, a backid of 0, or no right button built, leaves both background and
		// listener unchanged; a null listener also keeps the old one.
		if (null != mRightImageButton && backid > 0) {
			mRightImageButton.setBackgroundResource(backid);
			if (null != onRightImageButtonClickListener) {
				setOnRightImageButtonClickListener(onRightImageButtonClickListener);
			}
		}
	}

	/**
	 * Sets the back icon and listener only when init(HeaderStyle) built a left button; a null
	 * listener clears the old one. The right container becomes INVISIBLE, which still keeps its
	 * space in the layout.
	 */
	public void setTitleAndLeftImageButton(CharSequence title, onLeftImageButtonClickListener listener) {
		setDefaultTitle(title);
		if (null != mLeftImageButton) {
			if(isNoLessThanKITKAT()) {
                mLeftImageButton.setImageResource(R.drawable.btn_back_white);
            }else {
                mLeftImageButton.setImageResource(R.drawable.btn_back_normal);
            }
			setOnLeftImageButtonClickListener(listener);
		}
		mLayoutRightContainer.setVisibility(View.INVISIBLE);
	}

	public void setOnRightImageButtonClickListener(onRightImageButtonClickListener listener) {
		mRightImageButtonClickListener = listener;
	}


    /**
     * Writes the same field as setOnRightImageButtonClickListener. The text view from
     * setTitleAndRightText uses its own View.OnClickListener, not this field.
     */
    public void setOnRightTextClickListener(onRightImageButtonClickListener listener){
        this.mRightImageButtonClickListener = listener;
    }

	public void setOnLeftImageButtonClickListener(onLeftImageButtonClickListener listener) {
		mLeftImageButtonClickListener = listener;
	}

    /**
     * True on API level 19 (KitKat) and above; it selects the full-status-bar layout and the white
     * styling.
     */
    private boolean isNoLessThanKITKAT() {
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT;
    }
}
