/*
 * Feeds a list of AppInfo to a ListView. Each row is inflated from more_app_item and given its
 * item through AppListItem.bind. changeDataSet replaces the list and notifies the view; until it
 * is called, the count is 0. Recycled row views are reused and bound again to their new position.
 */
package com.alretra.fengshui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private Context mContext;
	// 数据源
	private List<AppInfo> msgList;

	public AppListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<AppInfo> list) {
		initListData(list);
		notifyDataSetChanged();
	}

	private void initListData(List<AppInfo> list) {
		// Keeps the caller's list by reference, so later changes to it appear after the next
		// notify.
		msgList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (msgList != null) ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (msgList != null && position < msgList.size()) ? msgList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// AppInfo does not override hashCode, so the id follows object identity: a new object with
		// equal fields gets a different id.
		return (msgList != null && position < msgList.size()) ? msgList.get(
				position).hashCode() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = newView(position, parent);
		} else {
			view = convertView;
		}
		bindView(view, position);
		return view;
	}

	private void bindView(View view, int position) {
		// Rows whose inflated root is not an AppListItem are returned without data.
		if (view instanceof AppListItem) {
			AppListItem itemView = (AppListItem) view;
			AppInfo msg = msgList.get(position);
			itemView.bind(msg, position);
		}
	}

	private View newView(int position, ViewGroup parent) {
		// attachToRoot is false because ListView adds the row itself; the parent only supplies
		// layout params.
		return mInflater.inflate(R.layout.more_app_item, parent, false);
	}

}
