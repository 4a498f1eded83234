// Stand-in for the pull-to-refresh library's list: the pull view holding a real ListView. As in the
// library, the list's empty view is placed in the pull view, where it shows in the empty list's place.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				if (emptyView != null && emptyView.getParent() == null) {
					addViewInternal(emptyView);
				}
				super.setEmptyView(emptyView);
			}
		};
		list.setId(android.R.id.list);
		return list;
	}
}
