package com.alretra.fengshui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretra.fengshui.model.DataBean;
import com.alretra.fengshui.utils.ApplicationUtils;

public class BaikeBookTagItem extends LinearLayout {
	private TextView mCompanyName;
	private TextView mTagNum;
	private DataBean mSzbfPo;
	private int mPosition;

	public BaikeBookTagItem(Context context) {
		super(context);
	}

	public BaikeBookTagItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataBean getActivityBean() {
		return (DataBean) mSzbfPo;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mCompanyName = (TextView) findViewById(R.id.companyInfo_name);
		mTagNum = (TextView) findViewById(R.id.title_num);
	}

	public void bind(DataBean obj, int p) {
		mSzbfPo = obj;
		mPosition = p;
		displayData();
	}

	private void displayData() {
		displayName();
		// Rows alternate backgrounds, with position 0 getting item2_bg, position 1 item1_bg, and
		// so on.
		if (mPosition % 2 == 0) {
			this.setBackgroundResource(R.drawable.item2_bg);
		} else {
			this.setBackgroundResource(R.drawable.item1_bg);
		}
	}

	private void displayName() {
		String name = mSzbfPo.getTitle();
		mCompanyName.setText(ApplicationUtils.getContent(name));
		// Shows a 1-based number: position 0 reads "(1)".
		mTagNum.setText("(" + (mPosition + 1) + ")");
	}

}
