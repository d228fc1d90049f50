/*
 * Feeds a list view with the articles of one DataBeanList, one inflated row per article.
 * changeDataSet swaps in the whole list and asks the view to redraw, and each row binds its own
 * article through BaikeBookTagItem.
 */
package com.alretra.fengshui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alretra.fengshui.model.DataBeanList;

public class BaiKeBookTagAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	// 数据源
	private DataBeanList mList;

	public BaiKeBookTagAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void changeDataSet(DataBeanList list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first changeDataSet, shows as an empty list.
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mList != null && position < mList.size()) ? mList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.safecompany_item, parent, false);
		}
		// The article is bound only when the row's root view is a BaikeBookTagItem; any other view
		// is returned unbound.
		if (view instanceof BaikeBookTagItem) {
			((BaikeBookTagItem) view).bind(mList.get(position), position);
		}
		return view;
	}

}
