/*
 * Backs a list adapter with its live list for any Activity: the count and items come straight from
 * mData, and each item's id is its position.
 */
package com.lib.adapter.base;

import android.app.Activity;

import java.util.List;

/**
 * As SimpleBaseAdapter, for any Activity.
 */
public abstract class SimpleBaseAdapterForActivity<T> extends BaseAdapter<T, Activity> {

	public SimpleBaseAdapterForActivity(List<T> data, Activity ctx) {
		super(data, ctx);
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
