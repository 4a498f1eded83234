package com.lib.adapter.base;

import android.content.Intent;

import com.tordatix.ECApplication;
import com.tordatix.activity.base.BaseActivity;

import java.util.List;

/**
 * A list adapter over a live, mutable list, bound to a BaseActivity. mClickIndex is the row whose
 * click waits for a result (for example a login); -1 means none.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter<T, BaseActivity> {
	private int mClickIndex = -1;

	public SimpleBaseAdapter(List<T> data, BaseActivity ctx) {
		super(data, ctx);
	}

	public BaseActivity getCtx() {
		return mCtx;
	}

	public ECApplication getApp() {
		return (ECApplication) mCtx.getApplication();
	}

	public int getmClickIndex() {
		return mClickIndex;
	}

	public void setmClickIndex(int mClickIndex) {
		this.mClickIndex = mClickIndex;
	}

	/**
	 * The activity forwards its results here; subclasses that wait for one override it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
