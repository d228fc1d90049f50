/*
 * Shows a list of recommended apps read from the cloud "Recommend" table. onCreate sets up the top
 * bar and the views, then starts a background query. The query's callback either passes the
 * records to fillData or shows a network-error toast. fillData turns each record into an AppInfo
 * in mAppInfoList and shows either the list or a tip text. The top bar's back button finishes the
 * activity.
 */
package com.alretra.fengshui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.alretra.fengshui.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendedActivity extends Activity {

	private LayoutInflater mInflater;

	private AppListAdapter mAdapter;

	private ListView mListView;

	/**
	 * fillData only appends to this list and then hands the whole list to the adapter through
	 * changeDataSet.
	 */
	private List<AppInfo> mAppInfoList = new ArrayList<AppInfo>();

	private TopBarView mTopBarView;

	private TextView mTipText;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recom_activity);
		// Must be set before initTopBar, which reads the title string through mContext.
		mContext = this;
		initTopBar();
		initView();
		refreshData();
	}

	private void initTopBar() {
		mTopBarView = (TopBarView) findViewById(R.id.mtop_bar_view);
		mTopBarView.setMode(TopBarView.MODE_DEFAULT);
		mTopBarView.setVisibility(View.VISIBLE);
		mTopBarView.setTitle(mContext.getString(R.string.recommended));
		mTopBarView.setBackButton(R.drawable.back_icon_state, addCancel);
	}
	
	private void initView() {
		mTipText = (TextView) findViewById(R.id.tip_fav_txt);
		mListView = (ListView) findViewById(R.id.recommended_listview);
		// The adapter is built here but attached to the list only once fillData has at least one
		// item.
		mAdapter = new AppListAdapter(mContext);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, RecommendedActivity.class);
		return intent;
	}
	
	private void refreshData() {
		AVQuery<AVObject> query = new AVQuery<AVObject>("Recommend");
		// Cached results are never used, so any network failure reaches the callback as a non-null
		// exception.
		query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ONLY);
		// Only rows whose isShow equals 1 are returned, with the most recently updated first.
		query.whereEqualTo("isShow", 1);
		query.orderByDescending("updatedAt");
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> avObjectList, AVException e) {
				if (e == null) {
					fillData(avObjectList);
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.current_network_cannot_use_text), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void fillData(List<AVObject> avObjectList) {
		for (int i = 0; i < avObjectList.size(); i++) {
			AVObject avObject = avObjectList.get(i);
			AppInfo objBean = new AppInfo();
			objBean.setName(avObject.getString("name"));
			objBean.setApkUrl(avObject.getString("apkurl"));
			objBean.setClassName(avObject.getString("classname"));
			// The logo is stored as a file field, so its URL comes from the attached file object
			// rather than a plain string.
			objBean.setLogoUrl(avObject.getAVFile("logourl").getUrl());
			objBean.setDesc(avObject.getString("description"));
			objBean.setPackageName(avObject.getString("packname"));
			mAppInfoList.add(objBean);
		}
		// An empty result hides the list and shows the tip text instead.
		if(mAppInfoList.isEmpty()) {
			mListView.setVisibility(View.GONE);
			mTipText.setVisibility(View.VISIBLE);
		} else {
			mTipText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// Attaches the adapter only on the first non-empty fill, so later fills just refresh
			// its data.
			if (mListView.getAdapter() == null) {
				mListView.setAdapter(mAdapter);
			}
			mAdapter.changeDataSet(mAppInfoList);
		}
		// Even after a successful fill, the network-error toast is shown if the device reports no
		// network.
		if(!ApplicationUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.current_network_cannot_use_text), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	View.OnClickListener addCancel = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
