/*
 * A custom title bar that inflates top_bar_view into itself and exposes a title text and two image
 * buttons, back and action. Both constructors inflate the layout. The one-argument constructor
 * binds the child views at once, while XML inflation binds them in onFinishInflate. setMode resets
 * the bar to an empty title with both buttons hidden. The button setters hide a button when given
 * resource 0.
 */
package com.alretra.fengshui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部条
 * 
 */
public class TopBarView extends LinearLayout {
	private final String TAG = TopBarView.class.getSimpleName();

	/** 默认模式 **/
	public static final int MODE_DEFAULT = 1;

	private TextView mTitleText;

	private ImageButton mActionButton;

	private ImageButton mBackButton;

	public TopBarView(Context context) {
		super(context);
		initialize();
		initView();
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * The mode argument is ignored, so every call resets the bar through initDefault.
	 */
	public void setMode(int mode) {
		// 只使用一种模式
		initDefault();
	}

	public ImageButton getActionButton() {
		return mActionButton;
	}

	/**
	 * A resource of 0 hides the button, while any other value shows it. The listener is set in
	 * either case.
	 */
	public void setBackButton(int res, OnClickListener listener) {
		mBackButton.setImageResource(res);
		mBackButton.setOnClickListener(listener);
		if(0!=res){
			mBackButton.setVisibility(View.VISIBLE);
		}else{
			mBackButton.setVisibility(View.GONE);
		}
	}

	public void setActionButton(int res, OnClickListener listener) {
		mActionButton.setImageResource(res);
		mActionButton.setOnClickListener(listener);
		if(0!=res){
			mActionButton.setVisibility(View.VISIBLE);
		}else{
			mActionButton.setVisibility(View.GONE);
		}
	}

	public TextView getTitleView() {
		return mTitleText;
	}

	public void setActionButtonVisibility(boolean isDispaly) {
		if (isDispaly) {
			mActionButton.setVisibility(View.VISIBLE);
		} else {
			mActionButton.setVisibility(View.GONE);
		}
	}

	public void setActionButtonEnabled(boolean isEnabled) {
		// Disabling clears the button image. Enabling again does not restore it, so callers must
		// set the image again.
		if (!isEnabled) {
			mActionButton.setImageDrawable(null);
		}
		mActionButton.setEnabled(isEnabled);
	}
	
	public void setTitle(String text) {
		mTitleText.setText(text);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is laid out with the same rectangle the bar itself received.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(l, t, r, b);
		}
	}

	private void initialize() {
		LayoutInflater.from(getContext()).inflate(R.layout.top_bar_view, this);

	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		mBackButton = (ImageButton) findViewById(R.id.left_btn);
		mBackButton.setVisibility(View.GONE);
		mActionButton = (ImageButton) findViewById(R.id.right_btn);
		mActionButton.setVisibility(View.GONE);
		mTitleText = (TextView) findViewById(R.id.title);
	}

	/**
	 * 开始过度动画
	 * 
	 * @param enterAnim
	 * @param exitAnim
	 */
	public void startAnimation(int enterAnim, int exitAnim) {
		// The transition is applied to a parent activity if one exists, and then to the hosting
		// activity. The context must be an Activity or the cast fails.
		Activity parent = ((Activity) (getContext())).getParent();
		if (null != parent) {
			parent.overridePendingTransition(enterAnim, exitAnim);
		}
		((Activity) (getContext())).overridePendingTransition(enterAnim,
				exitAnim);

	}

	/**
	 * 默认模式
	 */
	private void initDefault() {
		setTitle(null);
		setActionButton(0, null);
		setBackButton(0, null);
	}
}
