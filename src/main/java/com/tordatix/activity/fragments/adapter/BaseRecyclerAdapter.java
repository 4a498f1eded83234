/*
 * Generic RecyclerView adapter that owns a mutable item list. It creates holders by reflection
 * from the holder class it is given, and binds each position's item through the holder's
 * onBindView. Callers fill the list through getData and notify the adapter themselves.
 */
package com.tordatix.activity.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.tordatix.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** RecyclerView基础适配器 */
public class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	private Context mCtx;
	private List<T> mData;
	private TypedValue mTypedValue = new TypedValue();
	private int mBackground;

	private Class<K> mViewHolderClass;

	public BaseRecyclerAdapter(Context context, Class<K> vhClassName) {
		this.mCtx = context;
		this.mData = new ArrayList<>();
		this.mViewHolderClass = vhClassName;

		// Resolves the theme's selectableItemBackground attribute and keeps only its resource id
		// in mBackground.
		mCtx.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
		mBackground = mTypedValue.resourceId;
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		K vh = null;
		try {
			Constructor constructor;
			// The holder class needs a public (ViewGroup, BaseRecyclerAdapter) constructor. If it
			// has none, or the constructor throws, the exception is caught and vh stays null.
			constructor = mViewHolderClass.getConstructor(ViewGroup.class, BaseRecyclerAdapter.class);
			vh = (K) constructor.newInstance(parent, this);
		} catch (Exception e) {
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		// The item at the same index in mData is handed to the holder's onBindView.
		holder.onBindView(mData.get(position));
	}

	/**
	 * Returns the adapter's own list, so changes to it change what the adapter shows once it is
	 * notified.
	 */
	public List<T> getData() {
		return mData;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
}
