package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.TabHomeActivity;

import org.junit.Test;

/** Home feed and articles (issue 9): J10-J17. */
public class ArticleTest extends AppTest {

	@Test
	public void homeFeedReloadsPagesAndOpensRows() {
		for (int i = 0; i < 8; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("userId", 10002);
			a.addProperty("blockId", 101);
			a.addProperty("title", "新帖 " + i);
			a.addProperty("content", "内容 " + i);
			server.call("forum3/addArticle", a);
		}
		TabHomeActivity home = start(TabHomeActivity.class, null);
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.lvResult);
		final ListView list = pull.getRefreshableView();
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		System.out.println("count " + list.getAdapter().getCount()+" h="+list.getHeight()+" last="+list.getLastVisiblePosition());
		list.setSelection(9);
		settle();
		System.out.println("last="+list.getLastVisiblePosition()+" canScroll="+list.canScrollVertically(1));
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= 100; y -= 20)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400 - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
		settle();
		System.out.println("count2 " + list.getAdapter().getCount());
	}
}
