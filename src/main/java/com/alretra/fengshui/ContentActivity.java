/*
 * Shows one entry from an asset folder and lets the user step to its neighbours. It reads the
 * "muLu" and "p" extras and builds the same list as BaiKeBookTagActivity, reading each file as
 * EUC_CN text. It then shows entry p in the top bar, the title view and the selectable body. The
 * up and down views move p by one and redraw, hiding themselves at the first and last entries. p
 * and mList are shared between initView and the two click listeners.
 */
package com.alretra.fengshui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alretra.fengshui.model.DataBean;
import com.alretra.fengshui.model.DataBeanList;
import com.alretra.fengshui.utils.ApplicationUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ContentActivity extends Activity {
	public String TAG = ContentActivity.class.getSimpleName();
	private Context mContext;
	private DataBean mBean;
	private TextView mTitle, mContent, mUpTv, mDownTv;
	private TopBarView mTopBarView;
	private int p;
	/**
	 * Filled once in initView; the click listeners index into it with p.
	 */
	private DataBeanList mList = new DataBeanList();
	private String muLu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content_activity);
		mContext = this;
		initView();
	}

	/**
	 * p is an index into the folder's file list, in the order AssetManager.list returns it.
	 */
	public static Intent createIntent(Context context, String muLu, int p) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra("p", p);
		intent.putExtra("muLu", muLu);
		return intent;
	}

	/**
	 * Reads the whole asset the same way as BaiKeBookTagActivity and returns an empty string if
	 * opening or reading throws.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try (InputStream in = getResources().getAssets().open(fileName)) {
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			new DataInputStream(in).readFully(buffer);
			result = EncodingUtils.getString(buffer, "EUC_CN");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The annotation suppresses lint's NewApi warning for setTextIsSelectable, which needs API
	 * level 11.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		mTopBarView = (TopBarView) findViewById(R.id.mtop_bar_view);
		mTitle = (TextView) findViewById(R.id.title_content);
		mContent = (TextView) findViewById(R.id.content);
		mContent.setTextIsSelectable(true);
		mUpTv = (TextView) findViewById(R.id.up_tv);
		mDownTv = (TextView) findViewById(R.id.down_tv);
		muLu = getIntent().getStringExtra("muLu");
		// Defaults to 0, the first entry, when the extra is missing.
		p = getIntent().getIntExtra("p", 0);
		if (!TextUtils.isEmpty(muLu)) {
			AssetManager assetManager = getAssets();
			try {
				DataBean mData;
				String[] files = assetManager.list(muLu);
				for (int i = 0; i < files.length; i++) {
					mData = new DataBean();
					String path = files[i];
					String content = getFromAssets(muLu + "/" + path);
					String title = content.substring(0,
							content.indexOf("\n"));
					mData.setTitle(title);
					mData.setContent(content);
					mList.add(mData);
				}
			} catch (IOException e) {
			}
		}
		// With an empty folder or no "muLu" extra, nothing is shown and no listeners are set, not
		// even the back button.
		if (!mList.isEmpty()) {
			mBean = mList.get(p);
			// Initial visibility: p 0 hides up, the last index hides down, and a one-entry list
			// hides both.
			if (p == 0) {
				mUpTv.setVisibility(View.GONE);
			}
			if (p == mList.size() - 1) {
				mDownTv.setVisibility(View.GONE);
			}
			mTopBarView.setTitle(ApplicationUtils.getContent(mBean.getTitle()));
			mTitle.setText(ApplicationUtils.getContent(mBean.getTitle()));
			mContent.setText(ApplicationUtils.getContent(mBean.getContent()));
			mTopBarView.setBackButton(R.drawable.back_icon_state,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
			mUpTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (p >= 0 && p < mList.size()) {
						// Steps back one entry. Up hides when p reaches 0, and down reappears
						// while p is before the last entry. E.g. with 5 entries, going from p 4 to
						// p 3 shows down again.
						p--;
						mBean = mList.get(p);
						mTopBarView.setTitle(ApplicationUtils.getContent(mBean
								.getTitle()));
						mTitle.setText(ApplicationUtils
								.getContent(mBean.getTitle()));
						mContent.setText(ApplicationUtils.getContent(mBean
								.getContent()));
						if (p == 0) {
							mUpTv.setVisibility(View.GONE);
						}
						if (p < mList.size() - 1) {
							mDownTv.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			mDownTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (p >= 0 && p < mList.size()) {
						// Steps forward one entry. E.g. with 3 entries, going from p 1 to p 2
						// hides down because 2 equals size - 1, and up is shown because p is above
						// 0.
						p++;
						mBean = mList.get(p);
						mTopBarView.setTitle(ApplicationUtils.getContent(mBean
								.getTitle()));
						mTitle.setText(ApplicationUtils
								.getContent(mBean.getTitle()));
						mContent.setText(ApplicationUtils.getContent(mBean
								.getContent()));
						if (p == mList.size() - 1) {
							mDownTv.setVisibility(View.GONE);
						}
						if (p > 0) {
							mUpTv.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}

}
