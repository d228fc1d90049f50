/*
 * One row of the recommended-app list, inflated from XML. After inflation it looks up its child
 * views once. bind then stores the item and position, loads the logo with the shared rounded
 * options, sets the texts, and shows either the open button or the download button depending on
 * whether the package is installed. The download button starts a download only when external
 * storage is available and shows a toast otherwise. The open button launches the app's launcher
 * activity.
 */
package com.alretra.fengshui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alretra.fengshui.utils.ApplicationUtils;

import java.util.List;

public class AppListItem extends LinearLayout implements View.OnClickListener {

	private AppInfo mAppInfo;
	private int mPosition;
	private Button mYiDuDownloadButton;
	private Button mYiDuOpenButton;

	private ImageView mAppLogo;
	private TextView mAppName;
	private TextView mAppDesc;

	public AppListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only once inflation has finished, so the lookups happen here and not
		// in the constructor.
		initView();
	}

	private void initView() {
		mYiDuDownloadButton = (Button) findViewById(R.id.yidu_download_btn);
		mYiDuDownloadButton.setOnClickListener(this);
		mYiDuOpenButton = (Button) findViewById(R.id.yidu_open_btn);
		mYiDuOpenButton.setOnClickListener(this);

		mAppLogo = (ImageView) findViewById(R.id.app_logo);
		mAppName = (TextView) findViewById(R.id.app_title);
		mAppDesc = (TextView) findViewById(R.id.app_desc);
	}

	/**
	 * Relies on the views found in initView, so it may only be called on an inflated row.
	 */
	public void bind(AppInfo appInfo, int position) {
		mAppInfo = appInfo;
		mPosition = position;
		mYiDuDownloadButton.setEnabled(true);
		displayData();
	}

	public void unbind() {
	}

	private void displayData() {
		ImageLoader.getInstance().displayImage(mAppInfo.getLogoUrl(),
				mAppLogo,
				AppConfig.getDisplayImageOptionsRoundedCache());
		mAppName.setText(ApplicationUtils.getContent(mAppInfo.getName()));
		mAppDesc.setText(ApplicationUtils.getContent(mAppInfo.getDesc()));
		checkApkExist();
	}

	/**
	 * Afterwards exactly one of the two buttons is visible: open when the package is found,
	 * download otherwise.
	 */
	public void checkApkExist() {
		if (ApplicationUtils.checkApkExist(getContext(),
				mAppInfo.getPackageName())) {
			mYiDuOpenButton.setVisibility(View.VISIBLE);
			mYiDuDownloadButton.setVisibility(View.GONE);
		} else {
			mYiDuOpenButton.setVisibility(View.GONE);
			mYiDuDownloadButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// Both buttons share this listener, so the clicked view's id selects the action.
		switch (view.getId()) {
		case R.id.yidu_download_btn:// 易度
			if (ApplicationUtils.isExternalStorageAvailable()) {
				// bind enables the button again when the row is bound to an item.
				view.setEnabled(false);
				// Each branch logs its own analytics event name before acting.
				AVAnalytics.onEvent(getContext(), "download__app");
				ApplicationUtils.downloadFile(mAppInfo.getApkUrl(),
						mAppInfo.getName(),
						getContext().getString(R.string.apk_download_text));
			} else {
				showToast(getContext().getString(R.string.sdcard_unable));
			}
			break;
		case R.id.yidu_open_btn:
			AVAnalytics.onEvent(getContext(), "open_three_app");
			openApp(mAppInfo.getPackageName());
			break;
		default:
			break;
		}
	}

	/**
	 * 根据包名打开应用
	 * 
	 * @param packagename
	 */
	public void openApp(String packagename) {
		// Finds the package's launcher activity by querying ACTION_MAIN with CATEGORY_LAUNCHER,
		// limited to that package, then starts it through an explicit ComponentName. Any exception
		// is caught and printed, and the click then does nothing. This covers a package that is
		// not installed (NameNotFoundException) and a query that returns no activities
		// (NoSuchElementException from next()).
		try {
			PackageInfo pi = getContext().getPackageManager().getPackageInfo(
					packagename, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = getContext().getPackageManager()
					.queryIntentActivities(resolveIntent, 0);
			// When the package has several launcher activities, only the first one returned is
			// used.
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packagename, className);
				intent.setComponent(cn);
				getContext().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(String string) {
		Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
	}

}
