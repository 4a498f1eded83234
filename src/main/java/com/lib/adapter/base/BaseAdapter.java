package com.lib.adapter.base;

import android.app.Activity;

import java.util.List;

/**
 * A list adapter that holds its rows and the activity it inflates them with. Subclasses give
 * getCount, getItem, getItemId and getView.
 */
public abstract class BaseAdapter<T, C extends Activity> extends android.widget.BaseAdapter {
	protected List<T> mData;
	protected C mCtx;

	public BaseAdapter(List<T> data, C ctx) {
		this.mData = data;
		this.mCtx = ctx;
	}

	public List<T> getData() {
		return mData;
	}
}
