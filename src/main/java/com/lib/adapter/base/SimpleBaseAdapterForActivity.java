package com.lib.adapter.base;

import android.app.Activity;

import java.util.List;

/**
 * As SimpleBaseAdapter, for any Activity.
 */
public abstract class SimpleBaseAdapterForActivity<T> extends android.widget.BaseAdapter {
	protected List<T> mData;
	protected Activity mCtx;

	public SimpleBaseAdapterForActivity(List<T> data, Activity ctx) {
		this.mData = data;
		this.mCtx = ctx;
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
