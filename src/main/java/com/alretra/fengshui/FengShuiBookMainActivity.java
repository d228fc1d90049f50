/*
 * Shows a home screen of twelve image tiles, each opening BaiKeBookTagActivity with that tile's
 * view tag and a fixed key, plus a top bar whose action button toggles an ILookYiPopWindow menu.
 * When SplashActivity.isStart is set, onCreate first starts the splash screen and copies the
 * database file to external storage if it is missing. When SplashActivity.isUpdate is set,
 * checkVersion fetches the newest Version record in the background and, if its version number is
 * higher than the installed one, offers the APK for download in a MyDialog. Analytics events are
 * logged on resume, destroy, menu open and download.
 */
package com.alretra.fengshui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.alretra.fengshui.db.util.FileUtil;
import com.alretra.fengshui.utils.ApplicationUtils;

import java.util.List;

/**
 * Implements the popup's dismiss listener only to satisfy setOnDismissListener; the callback does
 * nothing.
 */
public class FengShuiBookMainActivity extends FragmentActivity implements
		View.OnClickListener,ILookYiPopWindow.OnDismissListener {

	private Context mContext;
	/**
	 * One field per tile; each tile's tag string is read at click time in onClick.
	 */
	private ImageView mFoodImage,mShiWuImage,mChuFangImage,mZhiWuImage,mWoShiImage,mYangTaiImage,mBookImage,mChuangImage,mJZImage,mKeTingImage,mWSJImage,mYuGangImage;
	private ILookYiPopWindow mPopwindow;
	private TopBarView mTopBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The splash is started on top of this activity, and the database copy only happens when
		// the file check fails, so an existing file is never overwritten.
		if (SplashActivity.isStart) {
			startActivity(SplashActivity.createIntent(App.getApplication().getApplicationContext()));
			if (!FileUtil.checkDBFileExists()) {
				FileUtil.writeDBFileToSD(App.getApplication().getApplicationContext());
			}
		}
		setContentView(R.layout.baike_main_activity);
		mContext = this;
		
		// Every tile gets this activity as its click listener, so onClick tells them apart by view
		// id.
		mYuGangImage = ((ImageView)findViewById(R.id.yu_gang_img));
		mYuGangImage.setOnClickListener(this);
		
		mFoodImage = ((ImageView)findViewById(R.id.canting_img));
		mFoodImage.setOnClickListener(this);
		mShiWuImage = ((ImageView)findViewById(R.id.shiwu_img));
		mShiWuImage.setOnClickListener(this);
		mChuFangImage = ((ImageView)findViewById(R.id.chufang_img));
		mChuFangImage.setOnClickListener(this);
		mZhiWuImage = ((ImageView)findViewById(R.id.zhiwu_img));
		mZhiWuImage.setOnClickListener(this);
		mWoShiImage = ((ImageView)findViewById(R.id.woshi_img));
		mWoShiImage.setOnClickListener(this);
		mYangTaiImage = ((ImageView)findViewById(R.id.yangtai_img));
		mYangTaiImage.setOnClickListener(this);
		mBookImage = ((ImageView)findViewById(R.id.shufang_img));
		mBookImage.setOnClickListener(this);
		mChuangImage = ((ImageView)findViewById(R.id.chuang_img));
		mChuangImage.setOnClickListener(this);
		mJZImage = ((ImageView)findViewById(R.id.jingzi_img));
		mJZImage.setOnClickListener(this);
		mKeTingImage = ((ImageView)findViewById(R.id.keting_img));
		mKeTingImage.setOnClickListener(this);
		mWSJImage = ((ImageView)findViewById(R.id.weishengjian_img));
		mWSJImage.setOnClickListener(this);
		mTopBarView = ((TopBarView)findViewById(R.id.mtop_bar_view));
		
		// The popup is anchored to the top bar, which must therefore be a LinearLayout, as the
		// popup constructor requires.
		mPopwindow = new ILookYiPopWindow(mContext,mTopBarView);
		mPopwindow.setOnDismissListener(this);
		mTopBarView.setTitle(ApplicationUtils.getContent("风水大师"));
		// The action button shows the menu when it is reported hidden and dismisses it otherwise;
		// the analytics event is logged only on the show path.
		mTopBarView.setActionButton(R.drawable.add_icon_nor, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mPopwindow.isShowing()) {
					mPopwindow.dismiss();
				} else {
					AVAnalytics.onEvent(mContext, "RightIconBtn_onclick");
					mPopwindow.show();
				}
			}
		});
		
		
		//判断是否有更新
		if (SplashActivity.isUpdate) {
			// checkVersion clears SplashActivity.isUpdate only after a successful query, so a
			// failed or offline check is retried the next time this activity is created.
			checkVersion();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onEvent(mContext, "baike_onResume");
		
	}
	
	/**
	 * Without a network the method returns without querying and leaves the update flag set.
	 */
	private void checkVersion(){
		boolean isNetworkAvailable = ApplicationUtils.isNetworkAvailable(mContext);
		if (isNetworkAvailable) {
			AVQuery<AVObject> query = new AVQuery<AVObject>("Version");
			// NETWORK_ONLY skips the local query cache, and the descending updatedAt order with
			// limit 1 picks the most recently updated Version record.
			query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ONLY);
			query.limit(1);
			query.orderByDescending("updatedAt");
			query.findInBackground(new FindCallback<AVObject>() {
				
				@Override
				public void done(List<AVObject> avObjects, AVException e) {
					// Runs on the callback after the query finishes; on an error nothing is shown
					// and the flag stays set.
					if (e==null) {
						SplashActivity.isUpdate = false;
						AVObject avobj = avObjects.get(0);
						String info = avobj.getString("APK_info");
						// Turns the comma-separated release notes into lines, with no trailing
						// newline: "Fix A,Fix B" becomes "Fix A\nFix B".
						String[] array = info.split(",");
						StringBuffer buf = new StringBuffer();
						for (int i = 0; i < array.length; i++) {
							if (i!=array.length-1) {
								buf.append(array[i]+"\n");
							} else {
								buf.append(array[i]);
							}
						}
						String url = avobj.getAVFile("APK_File").getUrl();
						// Versions are compared as integers after the dots are removed: a server
						// "1.2.3" becomes 123, a local "1.2.0" becomes 120, and 123 > 120 shows
						// the dialog. Equal or lower numbers show nothing.
						String s = avobj.getString("VersionName").replace(".", "");
						int versionNet = Integer.valueOf(s);
						int versionLocal = Integer.valueOf(ApplicationUtils.getVersionName(mContext).replace(".", ""));
						if (versionNet > versionLocal) {
							MyDialog.Builder myDialog = new MyDialog.Builder(mContext);
							myDialog.setTitle(mContext.getString(R.string.new_version_tip));
							myDialog.setMessage(ApplicationUtils.getContent(buf.toString()));
							myDialog.setPositiveButton(ApplicationUtils.getContent("下载"), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									AVAnalytics.onEvent(getBaseContext(), "main_download_app");
									// Hands the file URL, the app name and the download text to
									// ApplicationUtils.downloadFile.
									ApplicationUtils.downloadFile(url,getBaseContext().getString(R.string.app_name),getBaseContext().getString(R.string.apk_download_text));
									
								}
							});
							myDialog.setNegativeButton(ApplicationUtils.getContent("取消"), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							myDialog.create().show();
						}
					}
				}
				
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the popup here removes its window before this activity's window goes away,
		// and the null reference releases it with the activity.
		if (mPopwindow!=null) {
			mPopwindow.dismiss();
			mPopwindow = null;
		}
		AVAnalytics.onEvent(mContext, "baike_onDestroy");
	}
	
	@Override
	public void onClick(View v) {
		// Each case reads the tag of the tile that matches the clicked id and passes a key string
		// that matches that id's name, so adding a tile means adding its id, field, listener and
		// case together.
		switch (v.getId()) {
		case R.id.yu_gang_img:
			String yugang_tag = (String)mYuGangImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, yugang_tag,"yugang"));
			break;
		case R.id.canting_img:
			String canting_tag = (String)mFoodImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, canting_tag,"canting"));
			break;
		case R.id.shiwu_img:
			String shiwu_tag = (String)mShiWuImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, shiwu_tag,"shiwu"));
			break;
		case R.id.chufang_img:
			String chufang_tag = (String)mChuFangImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, chufang_tag,"chufang"));
			break;
		case R.id.zhiwu_img:
			String zhiwu_tag = (String)mZhiWuImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, zhiwu_tag,"zhiwu"));
			break;
		case R.id.woshi_img:
			String woshi_tag = (String)mWoShiImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, woshi_tag,"woshi"));
			break;
		case R.id.yangtai_img:
			String yangtai_tag = (String)mYangTaiImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, yangtai_tag,"yangtai"));
			break;
		case R.id.shufang_img:
			String shufang_tag = (String)mBookImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, shufang_tag,"shufang"));
			break;
		case R.id.chuang_img:
			String chuang_tag = (String)mChuangImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, chuang_tag,"chuang"));
			break;
		case R.id.jingzi_img:
			String jingzi_tag = (String)mJZImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, jingzi_tag,"jingzi"));
			break;
		case R.id.keting_img:
			String keting_tag = (String)mKeTingImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, keting_tag,"keting"));
			break;
		case R.id.weishengjian_img:
			String weishengjian_tag = (String)mWSJImage.getTag();
			startActivity(BaiKeBookTagActivity.createIntent(mContext, weishengjian_tag,"weishengjian"));
			break;
		default:
			break;
		}
	}
	@Override
	public void onDismiss() {
	}
	
}
