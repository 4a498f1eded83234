package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lib.bean.data.Article;
import com.lib.bean.data.Block;
import com.lib.bean.data.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.BlockActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.UserDetailActivity;

import org.junit.Test;

/** Home feed and articles (issue 9): J10-J17. */
public class ArticleTest extends AppTest {

	@Test
	public void homeFeedReloadsPagesAndOpensRows() {
		for (int i = 0; i < 8; i++)
			server.call("forum3/addArticle", article("新帖 " + i));
		TabHomeActivity home = start(TabHomeActivity.class, null);
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.lvResult);
		final ListView list = pull.getRefreshableView();
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		drag(list, 4000);
		waitFor("next page", () -> list.getAdapter().getCount() == 13);

		server.call("forum3/addArticle", article("刚发的帖子"));
		list.setSelection(0);
		settle();
		pull.pullDown();
		waitFor("reload", () -> "刚发的帖子".equals(((Article) list.getAdapter().getItem(0)).getTitle()));
		assertEquals(10, list.getAdapter().getCount());

		View row = list.getChildAt(0);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals("美国留学", ((TextView) row.findViewById(R.id.tvBlockName)).getText().toString());
		row.findViewById(R.id.imgUserHead).performClick();
		Intent next = nextStarted(home);
		assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10002L, ((UserInfo) next.getSerializableExtra("detail")).getUserId().longValue());
		row.findViewById(R.id.tvTitle).performClick();
		next = nextStarted(home);
		assertEquals(MasterArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("刚发的帖子", ((Article) next.getSerializableExtra("detail")).getTitle());
		assertEquals(1, next.getIntExtra("activity_action", 0));
		row.findViewById(R.id.lnMessage).performClick();
		assertEquals(1, nextStarted(home).getIntExtra("activity_action", 0));
		row.findViewById(R.id.tvBlockName).performClick();
		next = nextStarted(home);
		assertEquals(BlockActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101L, ((Block) next.getSerializableExtra("detail")).getBlockId().longValue());

		for (int id = 1; id <= 14; id++)
			server.removeArticle(id);
		pull.pullDown();
		waitFor("empty feed", () -> list.getAdapter().getCount() == 0);
		View empty = list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(empty.isShown());
		assertEquals(home.getString(R.string.msg_empty_tabhome), ((TextView) empty.findViewById(R.id.tvEmpty)).getText().toString());
	}

	private static JsonObject article(String title) {
		JsonObject a = new JsonObject();
		a.addProperty("userId", 10002);
		a.addProperty("blockId", 101);
		a.addProperty("title", title);
		a.addProperty("content", title + "的内容");
		return a;
	}

	/** A finger drawn up the view by dy pixels, held still, then lifted (a scroll that ends without a fling). */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2, y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 0; d <= dy; d += 20)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y - d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - dy, 0));
	}
}
