/*
 * One row of the entry list. After inflation it finds its title and number views. bind stores the
 * DataBean and position, then shows the title, a 1-based number in parentheses, and a background
 * that alternates with position.
 */
package com.alretra.fengshui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretra.fengshui.model.DataBean;
import com.alretra.fengshui.utils.ApplicationUtils;

public class BaikeBookTagItem extends LinearLayout {
	private TextView mTitleText;
	private TextView mTagNum;
	private DataBean mBean;
	private int mPosition;

	public BaikeBookTagItem(Context context) {
		super(context);
	}

	public BaikeBookTagItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataBean getBean() {
		return mBean;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mTitleText = (TextView) findViewById(R.id.companyInfo_name);
		mTagNum = (TextView) findViewById(R.id.title_num);
	}

	public void bind(DataBean obj, int p) {
		mBean = obj;
		mPosition = p;
		displayData();
	}

	private void displayData() {
		displayName();
		// Even positions get item2_bg and odd ones item1_bg, e.g. position 0 uses item2_bg and
		// position 1 uses item1_bg.
		if (mPosition % 2 == 0) {
			this.setBackgroundResource(R.drawable.item2_bg);
		} else {
			this.setBackgroundResource(R.drawable.item1_bg);
		}
	}

	private void displayName() {
		String name = mBean.getTitle();
		mTitleText.setText(ApplicationUtils.getContent(name));
		// The number is 1-based, so position 0 shows "(1)".
		mTagNum.setText("(" + (mPosition + 1) + ")");
	}

}
