/*
 * Shows a titled list of entries loaded from an asset folder. createIntent passes the folder name
 * as "muLu" and a "tag". initView reads each file in the folder as EUC_CN text, takes the text
 * before the first newline as the title, and hands the list to BaiKeBookTagAdapter. Tags "1" to
 * "12" choose the top bar title. Tapping a row opens ContentActivity with the same folder and the
 * row's position; that activity reads the folder again and shows the entry.
 */
package com.alretra.fengshui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alretra.fengshui.model.DataBean;
import com.alretra.fengshui.model.DataBeanList;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class BaiKeBookTagActivity extends Activity implements
		AdapterView.OnItemClickListener {
	public String TAG = BaiKeBookTagActivity.class.getSimpleName();
	private BaiKeBookTagActivity mContext;
	private BaiKeBookTagAdapter mAdapter;
	private TopBarView mTopBarView;
	private ListView mListView;
	private TextView mFavNodata;
	private String tag;
	private String muLu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_tag_activity);
		mContext = this;
		initView();
	}

	/**
	 * Reads a whole asset and decodes it as EUC_CN. The buffer is sized from available() and
	 * filled whole. Returns an empty string if opening or reading throws.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		// try-with-resources closes the stream whether the read succeeds or throws.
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

	public static Intent createIntent(Context context, String tag, String muLu) {
		Intent intent = new Intent(context, BaiKeBookTagActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("muLu", muLu);
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mTopBarView = (TopBarView) findViewById(R.id.mtop_bar_view);
		mListView = (ListView) findViewById(R.id.book_tag_listview);
		mFavNodata = (TextView) findViewById(R.id.favorites_nodata);
		mListView.setOnItemClickListener(this);
		mAdapter = new BaiKeBookTagAdapter(mContext);
		// If the extra is missing or empty, no adapter is set and the list shows nothing.
		muLu = getIntent().getStringExtra("muLu");
		if (!TextUtils.isEmpty(muLu)) {
			AssetManager assetManager = getAssets();
			try {
				DataBean mData;
				DataBeanList mList = new DataBeanList();
				// list() returns names relative to the folder, so "muLu/" is prefixed when each
				// file is read. ContentActivity makes the same call, and row positions match its
				// indexes because both get the same order.
				String[] files = assetManager.list(muLu);
				for (int i = 0; i < files.length; i++) {
					mData = new DataBean();
					String path = files[i];
					String content = getFromAssets(muLu + "/" + path);
					// For content "Title\nBody" the title is "Title". The stored content still
					// starts with the title line.
					String title = content
							.substring(0, content.indexOf("\n"));
					mData.setTitle(title);
					mData.setContent(content);
					mList.add(mData);
				}
				// The adapter is attached only after the whole folder has been read. If listing
				// throws, the catch leaves the list without an adapter.
				mAdapter.changeDataSet(mList);
				mListView.setAdapter(mAdapter);
			} catch (IOException e) {
			}
		}
		// The back button only finishes this activity.
		mTopBarView.setBackButton(R.drawable.back_icon_state,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tag = getIntent().getStringExtra("tag");
		// The constant's equals is called, so a null tag matches nothing. Any value other than "1"
		// to "12" leaves the title unchanged.
		if ("1".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book1));
		} else if ("2".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book2));
		} else if ("3".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book3));
		} else if ("4".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book4));
		} else if ("5".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book5));
		} else if ("6".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book6));
		} else if ("7".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book7));
		} else if ("8".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book8));
		} else if ("9".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book9));
		} else if ("10".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book10));
		} else if ("11".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book11));
		} else if ("12".equals(tag)) {
			mTopBarView.setTitle(getString(R.string.book12));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view instanceof BaikeBookTagItem) {
			// position is passed on as the index into ContentActivity's list of the same folder.
			startActivity(ContentActivity.createIntent(mContext, muLu, position));
		}
	}

}
