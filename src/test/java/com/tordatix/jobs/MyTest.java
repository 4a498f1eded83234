/*
 * Drives the my tab and the screens it opens under Robolectric: the user header, the new-fans
 * count and the new-version dot, the login gate when logged out, my articles, followed users,
 * fans, favourites with an edit mode, and replies to me. Server state that other users would
 * create is sent by post() over HTTP to the server's base URL, while new-fan and new-reply notices
 * are fed straight to FansProcessor and ReplyProcessor as JSON and checked through
 * MessageDataFactory. rows() unwraps header adapters, so positions and counts cover data rows
 * only.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lib.service.common.MessageDataFactory;
import com.lib.service.process.FansProcessor;
import com.lib.service.process.ReplyProcessor;
import com.lib.util.SharePrefUtils;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.activity.MyArticleActivity;
import com.tordatix.activity.MyAttionActivity;
import com.tordatix.activity.MyFansActivity;
import com.tordatix.activity.MyFavArticleActivity;
import com.tordatix.activity.MyReplyActivity;
import com.tordatix.activity.SettingActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.TabMyActivity;
import com.tordatix.activity.TordatixMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** The my tab and the lists it opens. */
public class MyTest extends AppTest {

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	/**
	 * Clicks a row with a freshly built view, using the position as the id too.
	 */
	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Two fan entries given to FansProcessor must show as a fans count of "2", and server version
	 * 2 must light the dot on the first setting row. The home tab is started first, and the wait
	 * for the config's new version comes before switching to the my tab.
	 */
	@Test
	public void myTabShowsMeNewFansAndNewVersionAndOpensMyLists() {
		login("13800000001");
		server.setVersion(2);
		new FansProcessor().process("{\"result\":1,\"data\":[{\"userId\":10002,\"nickName\":\"小红\"},{\"userId\":10003}]}");
		// After a fresh start the home tab asks for the config; the my tab shown then has the dot.
		TordatixMainActivity main = start(TordatixMainActivity.class, new Intent().putExtra("tabname", TabHomeActivity.class.getSimpleName()));
		waitFor("config", () -> app.getConfigManager().hasNewVersion());
		main.findViewById(R.id.tabMy).performClick();
		// The tab's screen is the current activity of the main activity's LocalActivityManager
		// after the tab click.
		TabMyActivity my = (TabMyActivity) main.getLocalActivityManager().getCurrentActivity();
		settle();

		assertEquals("小明", ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		ListView rows = (ListView) my.findViewById(R.id.lvMoney);
		// Position 2 of the first list is the fans row; rows 0 to 3 open the four list screens in
		// the order of the array below.
		View fans = rows.getAdapter().getView(2, null, rows);
		assertEquals("2", ((TextView) fans.findViewById(R.id.tvCount)).getText().toString());
		assertEquals(View.VISIBLE, fans.findViewById(R.id.tvCount).getVisibility());
		ListView setting = (ListView) my.findViewById(R.id.lvBrowser);
		assertEquals(View.VISIBLE, setting.getAdapter().getView(0, null, setting).findViewById(R.id.imgNews).getVisibility());

		Class<?>[] lists = {MyArticleActivity.class, MyAttionActivity.class, MyFansActivity.class, MyFavArticleActivity.class};
		for (int i = 0; i < lists.length; i++) {
			clickRow(rows, i);
			assertEquals(lists[i].getName(), cls(nextStarted(my)));
		}
		clickRow(setting, 0);
		assertEquals(SettingActivity.class.getName(), cls(nextStarted(my)));
	}

	/**
	 * Logged out, the header shows the unlogin label and each of the four rows starts the login
	 * screen. Logging in through that screen finishes it with RESULT_OK; fed back to the tab, the
	 * result opens the first row's screen and the header shows the user.
	 */
	@Test
	public void loggedOutEachMyRowOpensLoginFirst() {
		TabMyActivity my = start(TabMyActivity.class, null);
		assertEquals(my.getString(R.string.msg_label_unlogin), ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		ListView rows = (ListView) my.findViewById(R.id.lvMoney);
		for (int i = 0; i < 4; i++) {
			clickRow(rows, i);
			assertEquals(LoginActivity.class.getName(), cls(nextStarted(my)));
		}

		clickRow(rows, 0);
		Intent gate = nextStarted(my);
		LoginActivity login = start(LoginActivity.class, gate);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPass)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SharePrefUtils.getInstance().isLogin());
		shadowOf(my).receiveResult(gate, Activity.RESULT_OK, null);
		assertEquals(MyArticleActivity.class.getName(), cls(nextStarted(my)));
		assertEquals("小明", ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
	}

	@Test
	public void myArticlesListsWhatIWrote() {
		login("13800000001");
		MyArticleActivity a = start(MyArticleActivity.class, null);
		ListAdapter rows = rows(a);
		waitFor("my articles", () -> rows.getCount() == 2);
		// Both the count wait and this later check are needed: rows can match before the reload
		// and are replaced after it.
		settle(); // the reload of the first resume's 8002 replaces the rows
		assertEquals(2, rows.getCount());
		assertEquals("雅思口语 7 分经验", title(rows, 0));
		assertEquals("美国研究生选校求建议", title(rows, 1));
		rows.getView(0, null, null).performClick();
		Intent detail = nextStarted(a);
		assertEquals(MasterArticleActivity.class.getName(), cls(detail));
		// The detail intent carries the article id as a long extra named "title", -1 if it were
		// missing.
		assertEquals(4L, detail.getLongExtra("title", -1));

		// Another user logs in while the screen stays open: the list shows that user's articles.
		app.getUserManager().logout();
		login("13800000002");
		waitFor("the other user's articles", () -> rows.getCount() == 2 && "墨尔本租房注意事项".equals(title(rows, 0)));
		assertEquals("[精]英国一年制硕士值得读吗", title(rows, 1));
	}

	@Test
	public void usersIFollowCanBeUnfollowedFromTheRow() throws Exception {
		// User 10001 follows 10002 and 10003 on the server before logging in.
		post("user3/attention", "{\"userId\":10001,\"friendId\":10002,\"type\":1}");
		post("user3/attention", "{\"userId\":10001,\"friendId\":10003,\"type\":1}");
		login("13800000001");
		MyAttionActivity a = start(MyAttionActivity.class, null);
		ListAdapter rows = rows(a);
		waitFor("followed users", () -> rows.getCount() == 2);
		assertEquals("留学顾问王老师", name(rows, 0));
		assertEquals("小红", name(rows, 1));

		// The button on row 1 unfollows that user; the row must leave the list, only the follow of
		// 10002 must be gone, and the cancel-follow toast must show.
		rows.getView(1, null, null).findViewById(R.id.btnAddAttion).performClick();
		waitFor("unfollow", () -> rows.getCount() == 1);
		assertFalse(server.isFollowing(10001, 10002));
		assertTrue(server.isFollowing(10001, 10003));
		assertEquals(a.getString(R.string.msg_toast_cancel_attent_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myFansClearTheNewFansAndCanBeFollowedBack() throws Exception {
		// Users 10002 and 10003 follow 10001; one new-fan notice for 10002 comes before the fans
		// screen opens.
		post("user3/attention", "{\"userId\":10002,\"friendId\":10001,\"type\":1}");
		post("user3/attention", "{\"userId\":10003,\"friendId\":10001,\"type\":1}");
		login("13800000001");
		new FansProcessor().process("{\"result\":1,\"data\":[{\"userId\":10002}]}");
		MyFansActivity a = start(MyFansActivity.class, null);
		// Starting the fans screen alone must clear the new-fan count, before the list loads.
		assertEquals(0, MessageDataFactory.getInstance().getMessageFans().getCount());
		ListAdapter rows = rows(a);
		waitFor("fans", () -> rows.getCount() == 2);
		assertEquals("小红", name(rows, 0));
		assertEquals("留学顾问王老师", name(rows, 1));
		Button follow = (Button) rows.getView(0, null, null).findViewById(R.id.btnAddAttion);
		assertEquals(a.getString(R.string.msg_label_add_attent), follow.getText().toString().trim());

		follow.performClick();
		// The row is rebuilt on each poll, so its label is read from the adapter's current data.
		waitFor("follow back", () -> server.isFollowing(10001, 10002) && a.getString(R.string.msg_label_cancel_attent)
				.equals(((Button) rows.getView(0, null, null).findViewById(R.id.btnAddAttion)).getText().toString()));
		assertFalse(server.isFollowing(10001, 10003));
	}

	@Test
	public void myFavouritesAreRemovedInEditMode() throws Exception {
		// Edit mode shows the bottom bar and a checkbox on each row; a delete with nothing checked
		// still ends edit mode but removes nothing.
		MyFavArticleActivity a = openThreeFavourites();
		ListAdapter rows = rows(a);
		Button edit = a.findViewById(R.id.btnModify);
		edit.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lnBottom).getVisibility());
		assertEquals(View.VISIBLE, rows.getView(0, null, null).findViewById(R.id.chk).getVisibility());

		// Nothing checked: the delete goes through but removes nothing.
		a.findViewById(R.id.btnDelete).performClick();
		waitFor("empty delete", () -> a.findViewById(R.id.lnBottom).getVisibility() == View.GONE);
		assertEquals(3, rows.getCount());
		assertTrue(server.isCollected(10001, 1) && server.isCollected(10001, 3) && server.isCollected(10001, 5));

		edit.performClick();
		// The boxes are clicked on the views attached to the list, not on fresh getView rows; rows
		// 0 and 1 turn out to be articles 5 and 3, leaving article 1.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lvResult)).getRefreshableView();
		((CheckBox) list.getChildAt(0).findViewById(R.id.chk)).performClick();
		((CheckBox) list.getChildAt(1).findViewById(R.id.chk)).performClick();
		a.findViewById(R.id.btnDelete).performClick();
		waitFor("delete two", () -> rows.getCount() == 1);
		assertFalse(server.isCollected(10001, 5) || server.isCollected(10001, 3));
		assertEquals(a.getString(R.string.msg_toast_add_cancel_fav_success), ShadowToast.getTextOfLatestToast());

		// Nothing is selected now, and the select-all box says so; a tap on it selects the last row.
		edit.performClick();
		settle();
		assertFalse(((CheckBox) a.findViewById(R.id.chkAll)).isChecked());
		a.findViewById(R.id.chkAll).performClick();
		a.findViewById(R.id.btnDelete).performClick();
		waitFor("delete the last", () -> rows.getCount() == 0);
		assertFalse(server.isCollected(10001, 1));
	}

	@Test
	public void selectAllFollowsTheRowsLeftWhenOneIsUnfavouritedOnItsPage() throws Exception {
		// With all three selected, the third row's article is opened for a result, and the result
		// fed back with code 9002 must remove that row as unfavourited; unchecking one of the two
		// rows left must then clear select-all.
		MyFavArticleActivity a = openThreeFavourites();
		ListAdapter rows = rows(a);
		a.findViewById(R.id.btnModify).performClick();
		a.findViewById(R.id.chkAll).performClick();
		rows.getView(2, null, null).findViewById(R.id.tvTitle).performClick();
		Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(detail, 9002, new Intent().putExtra("detail", detail.getSerializableExtra("detail")).putExtra("title", false));
		settle();
		assertEquals(2, rows.getCount());
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lvResult)).getRefreshableView();
		((CheckBox) list.getChildAt(0).findViewById(R.id.chk)).performClick();
		assertFalse(((CheckBox) a.findViewById(R.id.chkAll)).isChecked());
	}

	@Test
	public void repliesToMeMarkTheNewOnes() throws Exception {
		// Other users reply to articles 2 and 4; only the first reply the server lists for article
		// 4 is marked new through ReplyProcessor.
		post("forum3/addArticle", "{\"userId\":10002,\"articleId\":2,\"content\":\"先看排名\"}");
		post("forum3/addArticle", "{\"userId\":10003,\"articleId\":4,\"content\":\"口语要多练\"}");
		login("13800000001");
		long newest = server.getReplies(4).get(0).get("contentId").getAsLong();
		new ReplyProcessor().process("{\"result\":1,\"data\":[{\"contentId\":" + newest + "}]}");
		MyReplyActivity a = start(MyReplyActivity.class, null);
		ListAdapter rows = rows(a);
		waitFor("replies", () -> rows.getCount() == 2);
		// The marked reply must come first with its new mark shown, the other without it; opening
		// it must clear both the new-reply count and the row's mark.
		View first = rows.getView(0, null, null);
		assertEquals("口语要多练", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.imgNew).getVisibility());
		assertEquals(View.GONE, rows.getView(1, null, null).findViewById(R.id.imgNew).getVisibility());

		first.performClick();
		assertEquals(MasterArticleActivity.class.getName(), cls(nextStarted(a)));
		assertEquals(0, MessageDataFactory.getInstance().getMessageReply().getCount());
		assertEquals(View.GONE, rows.getView(0, null, null).findViewById(R.id.imgNew).getVisibility());
	}

	/** The favourites screen of user 10001, who has favourited articles 1, 3 and 5. */
	private MyFavArticleActivity openThreeFavourites() throws Exception {
		// Favourites articles 1, 3 and 5 for user 10001 with type 0, then logs in and waits until
		// all three rows are listed.
		for (int id : new int[] {1, 3, 5})
			post("forum3/addCollect", "{\"userId\":10001,\"articleId\":" + id + ",\"type\":0}");
		login("13800000001");
		MyFavArticleActivity a = start(MyFavArticleActivity.class, null);
		waitFor("favourites", () -> rows(a).getCount() == 3);
		return a;
	}

	private static ListAdapter rows(Activity a) {
		// The list may wrap its adapter in a HeaderViewListAdapter once it has headers or footers;
		// unwrapping keeps position 0 on the first data row and the count free of those extras.
		ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.lvResult)).getRefreshableView().getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static String title(ListAdapter rows, int i) {
		return ((TextView) rows.getView(i, null, null).findViewById(R.id.tvTitle)).getText().toString();
	}

	private static String name(ListAdapter rows, int i) {
		return ((TextView) rows.getView(i, null, null).findViewById(R.id.tvName)).getText().toString();
	}

	/** Sets up the server state other users' calls would make. */
	private void post(String cmd, String json) throws Exception {
		// Sends the JSON as a form body jsonParams=<URL-encoded JSON> to the base URL plus the
		// command; the "\A" delimiter reads the whole answer as one token, which must contain
		// "result":1, with the command as the failure message.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + cmd).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("jsonParams=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(cmd, in.next().contains("\"result\":1"));
	}
}
