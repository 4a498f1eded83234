/*
 * Binds one tab view in an activity to a target class. The constructor finds the TabItem by id,
 * builds an Intent for the class, keys the tab by the class's simple name and sends clicks to a
 * TabListener.
 */
package com.lib.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tordatix.activity.base.BaseFragment;

public class TabEnitiy {
	public Activity mActivity;
	public Class mClass;
	public String mKey;
	public TabItem mTabItem;
	public Intent mIntent;	// 跳转用的默认调用Activity，Fragment
	public BaseFragment mFragment;

	public TabListener mListener;   // 监听，不同事件做不同处理

	public TabEnitiy(int itemId,Class c, Activity ctx) {
		this(itemId,c, null, ctx);
	}

	public TabEnitiy(int itemId,Class c, BaseFragment fragment, Activity ctx) {
		mClass = c;
		mKey = c.getSimpleName();
		mActivity = ctx;
		mIntent = new Intent(mActivity, mClass);
		// The item must already be in the activity's layout, so construct this after
		// setContentView; otherwise setOnClickListener fails on null.
		mTabItem = (TabItem) mActivity.findViewById(itemId);
		mTabItem.setOnClickListener(listener);
		this.mFragment = fragment;
	}

	public void setListener(TabListener tabListener){
		this.mListener = tabListener;
	}

	public void setTitle(String title) {
		mTabItem.setTitle(title);
	}

	public String getTitle() {
		return mTabItem.getTitle();
	}

	public void setSelected(boolean isSelected) {
		mTabItem.setSelected(isSelected);
	}

	/**
	 * setListener must be called before the first click, because mListener is used without a null
	 * check.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mListener.onTabClick(TabEnitiy.this);
		}
	};
}
