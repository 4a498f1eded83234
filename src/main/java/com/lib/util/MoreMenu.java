/*
 * One popup menu shared by every caller. The first getInstance call builds the list adapter and
 * popup for the activity passed in, and later calls reuse them. Callers set the data and the click
 * listener, call update to redraw, and then show the popup anchored to a view. A menu click runs
 * the adapter's own handling and then dismisses the popup.
 */
package com.lib.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordatix.R;
import com.tordatix.view.BasePopupMenu;
import com.tordatix.view.data.MenuItem;
import com.lib.adapter.MenuRightAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreMenu {

	private static MoreMenu ins;


	public static MoreMenu getInstance(Activity act) {
		// The activity passed on later calls is ignored, so the popup keeps the first activity's
		// context.
		if (ins == null) {
			ins = new MoreMenu();
			ins.init(act);
		}
		return ins;
	}

	private MenuRightAdapter<Integer> mAdapter;

	private BasePopupMenu mPop;

	private List<MenuItem<Integer>> mData;

	private Activity mCtx;

	public void init(Activity ctx) {
		mData = new ArrayList<MenuItem<Integer>>();

		mAdapter = new MenuRightAdapter<Integer>(mData, ctx, null, false) {
			@Override
			public void onMenuClick() {

				// super runs first so the click is handled before the popup closes.
				super.onMenuClick();
				mPop.dismiss();
			}

		};

		// Width is a third of the screen; for example, a 1080 px screen gives 360 px. Height wraps
		// its content.
		mPop = new BasePopupMenu(ctx, R.layout.menu_right, null,
				ViewUtils.getScreenWidth(ctx) / 3, ViewGroup.LayoutParams.WRAP_CONTENT) {

			@Override
			public void createView() {
				ListView listMenuRight = (ListView) mLayout
						.findViewById(R.id.listMenuRight);

				listMenuRight.setAdapter(mAdapter);

			}
		};

	}


	public void show(View v) {

		mPop.show(v, 0, -10);

	}

	public void showAt(View v,int y) {

		// Drops below v, moved by y pixels.
		mPop.showAsDropDown(v, 0, y); 

	}

	public void update() {
		mAdapter.notifyDataSetChanged();
	}

	public MoreMenu setMenuListener(PopupMenuListener menuItemListener) {
		mAdapter.setmMenuItemListener(menuItemListener);
		return this;
	}

	/**
	 * Fills the same list object that was passed to the adapter's constructor instead of replacing
	 * it; call update afterwards so the list redraws.
	 */
	public MoreMenu setMenuData(List<MenuItem<Integer>> data){
		mData.clear();
		mData.addAll(data);
		return this;
		
	}
	
	public interface PopupMenuListener {
		void onMenuClick(int index);
	}
}
