/*
 * Robolectric tests drive the search screen, another user's profile, the fans and followed lists,
 * a user's article list and the way into chat. They check what each screen shows against what the
 * server stores, reading follow state back with server.isFollowing. Some screens need a login and
 * open LoginActivity for a result. loginThrough completes that login and hands RESULT_OK back, so
 * the screen carries on with the tap that needed it. post writes state straight to the server's
 * HTTP commands when no screen here creates it, such as a fan or eleven articles.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lib.bean.data.Article;
import com.lib.bean.data.UserInfo;
import com.lib.util.SharePrefUtils;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.activity.MyAttionActivity;
import com.tordatix.activity.MyFansActivity;
import com.tordatix.activity.OtherArticleActivity;
import com.tordatix.activity.SearchActivity;
import com.tordatix.activity.TordatixMainActivity;
import com.tordatix.activity.UserDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Search and other users: search articles and users, a profile, follow, their articles, chat. */
public class PeopleTest extends AppTest {

	/** The first view under root with this id and class. */
	private static <V extends View> V find(View root, int id, Class<V> cls) {
		// Depth-first, root before children, so the first match in layout order wins. Both the id
		// and the class must match, so a view with the right id but another type is passed over.
		if (root.getId() == id && cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), id, cls);
				if (v != null)
					return v;
			}
		// Null when nothing in the tree matches; callers use the result directly and fail there.
		return null;
	}

	/** Sends a command straight to the stand-in, for state no screen here makes. */
	private void post(String cmd, String json) throws Exception {
		// The command path, such as "user3/attention", is appended to the server's base URL.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + cmd).openConnection();
		// Enabling output makes HttpURLConnection send the request as a POST carrying the body
		// written below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The body is form-encoded with one field. For {"a":1} it is
			// jsonParams=%7B%22a%22%3A1%7D, UTF-8 throughout.
			out.write(("jsonParams=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		}
		// Reading the response code sends the request. Any status but 200 fails the test here,
		// before any screen depends on the state.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	private SearchActivity openSearch() {
		// The guide flag is cleared before the main screen starts.
		SharePrefUtils.getInstance().setShowGuide(false);
		TordatixMainActivity main = start(TordatixMainActivity.class, null);
		// The title bar's btnSearch is looked up inside titlBar because the search screen has a
		// btnSearch of its own.
		main.findViewById(R.id.titlBar).findViewById(R.id.btnSearch).performClick();
		// The search screen is built from the intent the main screen started, so it receives
		// whatever extras that tap put in.
		return start(SearchActivity.class, nextStarted(main));
	}

	private static void clickSearch(SearchActivity s) {
		// Searches the whole window for an ImageButton with this id rather than taking the first
		// view of any type.
		find(s.getWindow().getDecorView(), R.id.btnSearch, ImageButton.class).performClick();
	}

	/** The RecyclerView of the search page at this position. */
	private static RecyclerView page(SearchActivity s, int pos) {
		ViewPager pager = (ViewPager) s.findViewById(R.id.vPager);
		// Page 0 lists articles and page 1 lists users in these tests. The fragment comes from the
		// pager's adapter, and its RecyclerView is found inside the fragment's view.
		return find(((FragmentPagerAdapter) pager.getAdapter()).getItem(pos).getView(), R.id.recyclerview, RecyclerView.class);
	}

	/** Searches users for "小红" and returns the users page, which lists her alone. */
	private RecyclerView findXiaohong(SearchActivity s) {
		((EditText) s.findViewById(R.id.etSearch)).setText("小红");
		((TabLayout) s.findViewById(R.id.tabs)).getTabAt(1).select();
		// No search button is clicked: selecting tab 1 is what runs the user search with the typed
		// text.
		final RecyclerView rv = page(s, 1);
		// Exactly one result is awaited, so a second matching user would make this wait time out.
		waitFor("user found", () -> rv.getAdapter().getItemCount() == 1);
		// Settling lets the rows be laid out, so callers can read rv.getChildAt(0).
		settle();
		assertEquals(1, rv.getAdapter().getItemCount());
		return rv;
	}

	private static UserInfo user(long id, String nick) {
		UserInfo u = new UserInfo();
		u.setUserId(id);
		u.setNickName(nick);
		return u;
	}

	private UserDetailActivity profile(long id) {
		// The nickname "?" is shown until the screen's own load replaces it. Waiting for any other
		// name is therefore waiting for that load.
		final UserDetailActivity d = start(UserDetailActivity.class, new Intent().putExtra("detail", user(id, "?")));
		final TextView name = (TextView) d.findViewById(R.id.tvUserName);
		waitFor("profile", () -> !"?".equals(name.getText().toString()));
		return d;
	}

	private static String label(Activity a, int id) {
		// Trimmed because the follow label is matched both with and without surrounding spaces.
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** Logs in on the LoginActivity the screen opened, and hands its result back to the screen. */
	private void loginThrough(Activity from, String phone) {
		// startActivityForResult is recorded both as a plain start and as a start for result.
		// Dropping the plain record here means the caller's next nextStarted sees only what the
		// screen starts after the login.
		nextStarted(from);
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		// The screen must have sent the user to LoginActivity; any other screen fails here.
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		final LoginActivity login = start(LoginActivity.class, next.intent);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.etPass)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		// The login screen finishes itself once the server accepts the phone and password.
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The result is delivered by hand. Only after it arrives does the screen continue with the
		// tap that needed a login, which callers then check.
		shadowOf(from).receiveResult(next.intent, Activity.RESULT_OK, null);
		settle();
	}

	@Test
	public void searchArticlesByKeyword() {
		SearchActivity s = openSearch();
		((EditText) s.findViewById(R.id.etSearch)).setText("美国");
		clickSearch(s);
		final RecyclerView rv = page(s, 0);
		// The keyword matches two articles; the first row is checked by title and the second by
		// what it opens.
		waitFor("articles found", () -> rv.getAdapter().getItemCount() == 2);
		settle();
		TextView title = (TextView) rv.getChildAt(0).findViewById(R.id.tvTitle);
		assertEquals("美国研究生选校求建议", title.getText().toString());
		// The keyword is highlighted with one colour span over its own characters. "美国" has length
		// 2, so the span runs from 0 to 2 at the title's start.
		Spanned span = (Spanned) title.getText();
		ForegroundColorSpan[] marks = span.getSpans(0, span.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals(0, span.getSpanStart(marks[0]));
		assertEquals(2, span.getSpanEnd(marks[0]));

		// The second row opens article 1, passed as a Serializable Article under "detail".
		rv.getChildAt(1).performClick();
		Intent next = nextStarted(s);
		assertEquals(MasterArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, ((Article) next.getSerializableExtra("detail")).getArticleId().longValue());

		// The screen made anew (as when the device turns) still searches.
		SearchActivity turned = org.robolectric.Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().recreate().get();
		((EditText) turned.findViewById(R.id.etSearch)).setText("美国");
		// The recreated screen is driven the same way as the first one, so its search button and
		// pages must still be wired.
		clickSearch(turned);
		final RecyclerView again = page(turned, 0);
		waitFor("articles found after turning", () -> again.getAdapter().getItemCount() == 2);
	}

	@Test
	public void searchUsersByNicknameFollowsAndOpensTheProfile() {
		// Phone 13800000001 logs in as user 10001, the follower in the server checks below.
		login("13800000001");
		SearchActivity s = openSearch();
		final RecyclerView rv = findXiaohong(s);
		View row = rv.getChildAt(0);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		final TextView button = (TextView) row.findViewById(R.id.btnAddAttion);
		assertEquals("关注", button.getText().toString().trim());

		button.performClick();
		// The button's label flips only after the server answers, so the wait also covers the
		// request.
		waitFor("followed", () -> "取消关注".equals(button.getText().toString()));
		assertTrue(server.isFollowing(10001, 10002));
		button.performClick();
		// Unfollow sets the label back; trim is needed because this label can carry surrounding
		// spaces.
		waitFor("unfollowed", () -> "关注".equals(button.getText().toString().trim()));
		assertFalse(server.isFollowing(10001, 10002));

		// Tapping the row (not the button) opens the profile for a result with request code 9002,
		// passing the listed user as "detail".
		row.performClick();
		ShadowActivity.IntentForResult next = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(UserDetailActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(9002, next.requestCode);
		assertEquals(10002L, ((UserInfo) next.intent.getSerializableExtra("detail")).getUserId().longValue());
	}

	@Test
	public void emptyKeywordSearchesNothingAndNoResultsAreToldByTab() {
		SearchActivity s = openSearch();
		EditText box = (EditText) s.findViewById(R.id.etSearch);
		// With an empty box the search is refused with a toast and the articles page stays empty.
		clickSearch(s);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, page(s, 0).getAdapter().getItemCount());

		box.setText("火星移民");
		// The keyboard's search action runs the same search as the button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Each tab tells of an empty result with its own toast: first the articles page, then the
		// users page once tab 1 is selected.
		waitFor("no articles", () -> "没有搜到相关帖子".equals(ShadowToast.getTextOfLatestToast()));
		((TabLayout) s.findViewById(R.id.tabs)).getTabAt(1).select();
		waitFor("no users", () -> "没有搜到相关用户".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, page(s, 1).getAdapter().getItemCount());
	}

	@Test
	public void profileShowsTheServersDetailsNamedFromTheLocalConfig() {
		login("13800000001");
		UserDetailActivity d = profile(10003);
		// The name comes from the server, replacing the "?" handed in.
		assertEquals("留学顾问王老师", label(d, R.id.tvUserName));
		ListView rows = (ListView) d.findViewById(R.id.lvMoney);
		assertEquals("美国留学申请时间线（置顶）", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTail)).getText().toString());
		// The rows show the user's nations and education as names rather than as stored codes.
		assertEquals("美国,英国,澳洲", ((TextView) rows.getChildAt(1).findViewById(R.id.tvTail)).getText().toString());
		assertEquals("研究生", ((TextView) rows.getChildAt(2).findViewById(R.id.tvTail)).getText().toString());
		// The loaded details are also written to the local user table.
		assertEquals("留学顾问王老师", app.getUserDao().queryforFirst("userId", 10003L).getNickName());

		// The first row opens that user's article list, passing the user id as a long extra.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent next = nextStarted(d);
		assertEquals(OtherArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10003L, next.getLongExtra("detail", -1));
	}

	@Test
	public void followAndUnfollowFromTheProfile() {
		login("13800000001");
		final UserDetailActivity d = profile(10002);
		// btnCancel is the follow toggle; while 10001 does not follow 10002 it reads "关注".
		assertEquals("关注", label(d, R.id.btnCancel));
		d.findViewById(R.id.btnCancel).performClick();
		waitFor("followed", () -> "取消关注".equals(label(d, R.id.btnCancel)));
		assertTrue(server.isFollowing(10001, 10002));
		assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.btnCancel).performClick();
		waitFor("unfollowed", () -> "关注".equals(label(d, R.id.btnCancel)));
		assertFalse(server.isFollowing(10001, 10002));
		d.finish();
		// Finishing returns result code 9002 with the shown user. isFriend is false because the
		// last toggle was an unfollow.
		assertEquals(9002, shadowOf(d).getResultCode());
		assertFalse(((UserInfo) shadowOf(d).getResultIntent().getSerializableExtra("detail")).isFriend());
	}

	@Test
	public void followBackFromTheFansListAndUnfollowFromTheFollowedList() throws Exception {
		// Makes 10002 follow 10001 with type 1, so 10002 is listed as 10001's fan.
		post("user3/attention", "{\"userId\":10002,\"friendId\":10001,\"type\":1}");
		login("13800000001");
		MyFansActivity fans = start(MyFansActivity.class, null);
		final ListView fansList = ((PullToRefreshListView) fans.findViewById(R.id.lvResult)).getRefreshableView();
		waitFor("fans", () -> fansList.getAdapter() != null && fansList.getAdapter().getCount() == 1);
		settle();
		final TextView back = (TextView) fansList.getChildAt(0).findViewById(R.id.btnAddAttion);
		assertEquals("小红", ((TextView) fansList.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
		assertEquals("关注", back.getText().toString().trim());
		back.performClick();
		// Both the server and the row label must change; the row is fetched again in case the list
		// rebuilt it.
		waitFor("followed back", () -> server.isFollowing(10001, 10002)
				&& "取消关注".equals(((TextView) fansList.getChildAt(0).findViewById(R.id.btnAddAttion)).getText().toString()));

		MyAttionActivity followed = start(MyAttionActivity.class, null);
		final ListView list = ((PullToRefreshListView) followed.findViewById(R.id.lvResult)).getRefreshableView();
		waitFor("followed users", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		settle();
		// Unfollowing from the followed list removes the row instead of only relabelling it.
		list.getChildAt(0).findViewById(R.id.btnAddAttion).performClick();
		waitFor("row removed", () -> list.getAdapter().getCount() == 0);
		assertFalse(server.isFollowing(10001, 10002));
	}

	@Test
	public void aUsersArticlesPageByTen() throws Exception {
		// Eleven new articles join the one user 10003 already has, twelve in all.
		for (int i = 1; i <= 11; i++)
			post("forum3/addArticle", "{\"userId\":10003,\"blockId\":101,\"articleId\":-1,\"title\":\"第" + i + "篇\",\"content\":\"内容\"}");
		OtherArticleActivity a = start(OtherArticleActivity.class, new Intent().putExtra("detail", 10003L));
		final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.lvResult);
		final ListView list = pull.getRefreshableView();
		// Pages hold ten, newest first, so "第11篇" leads. Pulling up loads the rest: 10 + 2 = 12
		// rows, with the older pinned article last.
		waitFor("first page", () -> list.getAdapter().getCount() == 10);
		assertEquals("第11篇", ((Article) list.getAdapter().getItem(0)).getTitle());
		pull.pullUp();
		waitFor("second page", () -> list.getAdapter().getCount() == 12);
		assertEquals("美国留学申请时间线（置顶）", ((Article) list.getAdapter().getItem(11)).getTitle());
		settle();
		// Opening an article is for a result. The article handed back with replycount 5 and code
		// 9002 must update that row's count to "5".
		list.getChildAt(0).performClick();
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MasterArticleActivity.class.getName(), next.intent.getComponent().getClassName());
		Article read = (Article) next.intent.getSerializableExtra("detail");
		read.setReplycount(5);
		shadowOf(a).receiveResult(next.intent, 9002, new Intent().putExtra("detail", read));
		settle();
		assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.tvPublic)).getText().toString());

		// A new user is registered through the captcha flow; captchaFor reads the code the server
		// issued for that phone.
		post("user3/getcaptcha", "{\"phoneNum\":\"13900000009\",\"type\":1}");
		post("user3/register", "{\"phoneNum\":\"13900000009\",\"password\":\"111111\",\"type\":1,\"captcha\":\""
				+ server.captchaFor("13900000009") + "\"}");
		long newcomer = server.findUser("13900000009").get("userId").getAsLong();
		OtherArticleActivity none = start(OtherArticleActivity.class, new Intent().putExtra("detail", newcomer));
		ListView empty = ((PullToRefreshListView) none.findViewById(R.id.lvResult)).getRefreshableView();
		// A user with no articles gets the empty view and its "TA还没有发过帖子" text, not an empty list
		// alone.
		waitFor("empty view", () -> empty.getEmptyView().getVisibility() == View.VISIBLE
				&& "TA还没有发过帖子".equals(((TextView) empty.getEmptyView().findViewById(R.id.tvEmpty)).getText().toString()));
		assertEquals(0, empty.getAdapter().getCount());
	}

	@Test
	public void chatFromTheProfileGoesThroughLoginWhenLoggedOut() {
		UserDetailActivity d = profile(10002);
		// Logged out, sending a message first goes through the login, and the chat opens after the
		// result comes back.
		d.findViewById(R.id.btnSendMsg).performClick();
		loginThrough(d, "13800000001");
		Intent chat = nextStarted(d);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat gets the profile's user id as a string extra.
		assertEquals("10002", chat.getStringExtra("userId"));

		// Now logged in, the same tap opens the chat directly.
		d.findViewById(R.id.btnSendMsg).performClick();
		chat = nextStarted(d);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("10002", chat.getStringExtra("userId"));

		// A profile opened without a user has no one to chat with: the tap opens nothing.
		UserDetailActivity none = start(UserDetailActivity.class, null);
		// With no intent, the profile has no user, so the tap starts nothing.
		none.findViewById(R.id.btnSendMsg).performClick();
		assertNull(nextStarted(none));
	}

	@Test
	public void followWhenLoggedOutAsksForLoginFirst() {
		SearchActivity s = openSearch();
		final RecyclerView rv = findXiaohong(s);
		// Logged out, the follow button on a search row sends the user to the login with request
		// code 15.
		rv.getChildAt(0).findViewById(R.id.btnAddAttion).performClick();
		ShadowActivity.IntentForResult gate = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(15, gate.requestCode);
		// Drops the plain-start record of that same login start so later nextStarted calls are not
		// confused by it.
		nextStarted(s);

		final UserDetailActivity d = profile(10002);
		// On the profile, the follow tap is remembered through the login: once the result arrives,
		// the follow happens without another tap.
		d.findViewById(R.id.btnCancel).performClick();
		loginThrough(d, "13800000001");
		waitFor("followed after login", () -> "取消关注".equals(label(d, R.id.btnCancel)));
		assertTrue(server.isFollowing(10001, 10002));
		// After the follow nothing else is started.
		assertNull(nextStarted(d));
	}
}
