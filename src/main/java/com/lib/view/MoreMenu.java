/*
 * Builds a drop-down menu one third of the screen wide that lists MenuItem entries. getInstance
 * keeps one menu per Activity. setMenuData refills the list the adapter already holds, update
 * tells the adapter to redraw, and a tap goes to the listener and then closes the popup.
 */
package com.lib.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordatix.R;
import com.lib.adapter.MenuRightAdapter;
import com.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreMenu {
	private List<MenuItem<Integer>> mData;
	private BasePopupMenu mPop;
	private Activity mCtx;
	private MenuRightAdapter<Integer> mAdapter;
	/**
	 * One instance per Activity: a call from another Activity than the last one builds a new menu
	 * for it.
	 */
	private static MoreMenu ins = null;

	public static MoreMenu getInstance(Activity act) {
		// A reference comparison: a different Activity object gets a fresh menu, and the old one
		// is dropped.
		if (ins == null || ins.mCtx != act) {
			ins = new MoreMenu();
			ins.init(act);
		}

		return ins;
	}

	public static interface PopupMenuListener {
		public void onMenuClick(int position);
	}

	public MoreMenu setMenuListener(PopupMenuListener menuItemListener) {
		mAdapter.setmMenuItemListener(menuItemListener);

		return this;
	}

	public MoreMenu setMenuData(List<MenuItem<Integer>> data) {
		// The same list is cleared and refilled so the adapter keeps its reference; call update
		// afterwards so the list redraws.
		mData.clear();
		mData.addAll(data);

		return this;
	}

	public void init(Activity ctx) {
		mCtx = ctx;
		mData = new ArrayList<MenuItem<Integer>>();
		mAdapter = new MenuRightAdapter<Integer>(mData, ctx, null, false) {
			@Override
			public void onMenuClick() {
				super.onMenuClick();
				// mPop is assigned below, after the adapter, but clicks can only come once the
				// popup is shown, by which time it is set.
				mPop.dismiss();
			}
		};

		// The width is a third of the screen, for example 360 px on a 1080 px wide screen; the
		// height wraps the list.
		mPop = new BasePopupMenu(ctx, R.layout.menu_right, null, ViewUtils.getScreenWidth(ctx) / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			@Override
			public void createView() {
				ListView listMenuRight = (ListView) mLayout.findViewById(R.id.listMenuRight);
				listMenuRight.setAdapter(mAdapter);
			}
		};
	}

	public void show(View v) {
		// The -10 y offset lifts the popup slightly over the anchor.
		mPop.show(v, 0, -10);
	}

	public void showAt(View v, int y) {
		mPop.show(v, 0, y);
	}

	public void update() {
		mAdapter.notifyDataSetChanged();
	}
}
