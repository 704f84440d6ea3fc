/*
 * Generic BaseAdapter over a List. Count, items and ids all come from the list, and getView hands
 * each row to the subclass's bindView.
 */
package com.dalsatro.zouqi.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类，子类只需实现 bindView
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

	public Context mContext;
	public LayoutInflater mInflater;
	public List<E> list;

	public BaseListAdapter(Context context, List<E> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. A list that
		// is given is kept by reference, so later changes to it appear after notifyDataSetChanged.
		this.list = list == null ? new ArrayList<E>() : list;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<E> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
