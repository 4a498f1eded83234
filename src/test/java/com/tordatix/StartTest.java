/*
 * Covers the app's start: splash, first-run guide, main screen and tabs. On a first run
 * SplashActivity opens GuideActivity, and the guide's start button opens TordatixMainActivity on
 * the home tab and turns the guide flag off. With the flag already off, the splash goes straight
 * to the main screen, whose home tab must load the server's articles. Tab activities are started
 * through the LocalActivityManager shadow in AppTest, so getCurrentActivity returns the live tab.
 */
package com.tordatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lib.util.SharePrefUtils;
import com.lib.view.TabItem;
import com.tordatix.activity.GuideActivity;
import com.tordatix.activity.SplashActivity;
import com.tordatix.activity.TabGroupActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.TordatixMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, first-run guide, the main screen and its tabs. */
public class StartTest extends AppTest {

	@Test
	public void firstRunGoesThroughTheGuideToTheHomeTab() {
		Intent next = nextStarted(start(SplashActivity.class, null));
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = start(GuideActivity.class, next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.home_ad);
		// The guide is moved to its last page, where its start button is meant to be tapped.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		guide.findViewById(R.id.btnStart).performClick();

		next = nextStarted(guide);
		assertEquals(TordatixMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TabHomeActivity.class.getSimpleName(), next.getStringExtra("tabname"));
		// The guide flag is read back as false, so the next launch skips the guide.
		assertFalse(SharePrefUtils.getInstance().isShowGuide());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunOpensTheMainScreenWithTheServersArticles() {
		// Turning the guide flag off first makes this launch a later run.
		SharePrefUtils.getInstance().setShowGuide(false);
		Intent next = nextStarted(start(SplashActivity.class, null));
		assertEquals(TordatixMainActivity.class.getName(), next.getComponent().getClassName());

		TordatixMainActivity main = start(TordatixMainActivity.class, next);
		TabHost host = main.getTabHost();
		assertEquals(TabHomeActivity.class.getSimpleName(), host.getCurrentTabTag());
		TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getCurrentActivity();
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvResult)).getRefreshableView();
		// The wait holds until the adapter reports more than one row, that is until the server's
		// articles have reached the list.
		waitFor("home feed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

		main.setCurrent(TabGroupActivity.class.getSimpleName());
		assertEquals(TabGroupActivity.class.getSimpleName(), host.getCurrentTabTag());
		// Switching tabs also sets the title bar to the chosen tab item's title.
		assertEquals(((TabItem) main.findViewById(R.id.tabGroup)).getTitle(), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void backOnTheMainScreenFirstAsksForASecondPress() {
		TordatixMainActivity main = start(TordatixMainActivity.class,
				new Intent().putExtra("tabname", TabHomeActivity.class.getSimpleName()));
		// the second press within 2 s ends the process (System.exit), so only the first is driven here.
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// The first press only shows the toast and returns true, and the activity stays open.
		assertEquals(main.getString(R.string.msg_toast_press_2_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
