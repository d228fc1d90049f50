/*
 * A drop-down menu anchored under the top bar, offering recommended apps, feedback and sharing.
 * The actual menu is the inner PopupWindow mWindow, which show() and dismiss() operate on. Each
 * show() posts a message to myHandler, which stamps newTime and decides whether the "recommended"
 * badge is visible; tapping "recommended" later saves that stamp through AppConfig, so the badge
 * stays hidden for twelve hours. Dismissal of mWindow is forwarded to the registered
 * OnDismissListener.
 */
package com.alretra.fengshui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.feedback.ThreadActivity;
import com.alretra.fengshui.utils.ApplicationUtils;

public class ILookYiPopWindow extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	private Context mContext;
	private View mContentView;
	private LinearLayout mFavorites;
	private LinearLayout mRecommended;
	// 成员 分享
	private LinearLayout mShare;
	private LinearLayout mAnchor;
	private LinearLayout mFeedback;
	private PopupWindow mWindow;
	private ImageView mRecomNoticeIcon;

	/**
	 * Message 1 triggers the badge refresh; it is posted from show(), so the refresh runs after
	 * the window is on screen.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateRecomNoticeIcon();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	public void show() {
		int screenWidth = ((FragmentActivity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		// The menu is 2.3/5 of the phone width, the same width set in the constructor: on a 1080
		// px phone that is 496 px, so the x offset of 1080 - 496 = 584 puts its right edge at the
		// screen edge, given the anchor starts at the left edge.
		int widthPop = ((int) (ApplicationUtils.phoneWidth(mContext) * 2.3 / 5));
		mWindow.showAsDropDown(mAnchor, screenWidth - widthPop, 0);
		myHandler.sendEmptyMessage(1);
	}

	public ILookYiPopWindow(Context context, LinearLayout anchor) {
		// The outer PopupWindow receives the same inflated view as its content at the end of the
		// constructor, but show() and dismiss() act only on mWindow.
		super(anchor);
		mContext = context;
		mContentView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_title_view, null);
		mAnchor = anchor;
		mWindow = new PopupWindow(mContentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup takes key events such as Back while it is open.
		mWindow.setFocusable(true);
		mWindow.setAnimationStyle(R.style.pop_ani);
		mWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.title_pop_bg));
		mWindow.setOnDismissListener(this);
		mWindow.setWidth(((int) (ApplicationUtils.phoneWidth(mContext) * 2.3 / 5)));
		// The height is a fixed 200 dp converted to pixels, whatever the number of rows.
		mWindow.setHeight(ApplicationUtils.dip2px(mContext, 200));

		mFavorites = ((LinearLayout) mContentView.findViewById(R.id.favorites));
		mRecommended = ((LinearLayout) mContentView
				.findViewById(R.id.recommended));
		mFeedback = (LinearLayout) mContentView
				.findViewById(R.id.feedback_layout);
		mShare = (LinearLayout) mContentView.findViewById(R.id.share);

		mRecomNoticeIcon = (ImageView) mContentView
				.findViewById(R.id.recommended_notice_icon);

		mFavorites.setOnClickListener(this);
		mRecommended.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mShare.setOnClickListener(this);

		setContentView(mContentView);

	}

	@Override
	public void dismiss() {
		mWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The menu always closes first, even when the chosen action then stops because there is no
		// network.
		dismiss();
		switch (v.getId()) {
		case R.id.recommended:
			boolean isNetworkAvailable = ApplicationUtils
					.isNetworkAvailable(mContext);
			if (!isNetworkAvailable) {
				Toast.makeText(mContext,
						mContext.getString(R.string.current_network_cannot_use_text),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Saves the time stamped at the last show(), which starts a new twelve-hour period
			// with the badge hidden; the offline path returns before this, leaving the old time in
			// place.
			AppConfig.setRecomNoticeIconTime(newTime);
			AVAnalytics.onEvent(mContext, "recommended_open_pop");
			mContext.startActivity(RecommendedActivity.createIntent(mContext));
			break;
		case R.id.feedback_layout:
			mContext.startActivity(new Intent(mContext, ThreadActivity.class));
			break;
			
		case R.id.share:
			AVAnalytics.onEvent(mContext, "share_open_pop");
			Intent in = new Intent(Intent.ACTION_SEND);
			in.setType("text/plain");
			in.putExtra(Intent.EXTRA_TEXT,
					mContext.getString(R.string.extra_txt)
							+ mContext.getString(R.string.extra_url));
			mContext.startActivity(Intent.createChooser(in,
					mContext.getString(R.string.extra_share)));
			break;
		}

	}

	/**
	 * Stays 0 until show() has posted its message and updateRecomNoticeIcon has run.
	 */
	private long newTime = 0;

	private void updateRecomNoticeIcon() {
		newTime = System.currentTimeMillis();
		long oldTime = AppConfig.getRecomNoticeIconTime();
		long elapsedTime = newTime - oldTime;
		
		// If that package is installed, the badge is hidden regardless of the time.
		boolean checkApkExist = ApplicationUtils.checkApkExist(mContext, "com.er.buddha");
		if (checkApkExist) {
			mRecomNoticeIcon.setVisibility(View.GONE);
		} else if (elapsedTime / 1000 > 60 * 60 * 12) {
			mRecomNoticeIcon.setVisibility(View.VISIBLE);
		} else {
			mRecomNoticeIcon.setVisibility(View.GONE);
		}
	}

	public interface OnDismissListener {
		public void onDismiss();
	}

	public OnDismissListener mListener;

	public void setOnDismissListener(OnDismissListener listener) {
		mListener = listener;
	}

	@Override
	public void onDismiss() {
		// Forwards the inner window's dismissal to the listener set through setOnDismissListener.
		mListener.onDismiss();
	}

}
