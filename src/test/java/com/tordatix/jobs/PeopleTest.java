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

/** Search and other users: search articles and users, a profile, follow, their articles, chat (J24-J29). */
public class PeopleTest extends AppTest {

	/** The first view under root with this id and class. */
	private static <V extends View> V find(View root, int id, Class<V> cls) {
		if (root.getId() == id && cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), id, cls);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Sends a command straight to the stand-in, for state no screen here makes. */
	private void post(String cmd, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + cmd).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("jsonParams=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	private SearchActivity openSearch() {
		SharePrefUtils.getInstance().setShowGuide(false);
		TordatixMainActivity main = start(TordatixMainActivity.class, null);
		main.findViewById(R.id.titlBar).findViewById(R.id.btnSearch).performClick();
		return start(SearchActivity.class, nextStarted(main));
	}

	private static void clickSearch(SearchActivity s) {
		find(s.getWindow().getDecorView(), R.id.btnSearch, ImageButton.class).performClick();
	}

	/** The RecyclerView of the search page at this position. */
	private static RecyclerView page(SearchActivity s, int pos) {
		ViewPager pager = (ViewPager) s.findViewById(R.id.vPager);
		return find(((FragmentPagerAdapter) pager.getAdapter()).getItem(pos).getView(), R.id.recyclerview, RecyclerView.class);
	}

	private static UserInfo user(long id, String nick) {
		UserInfo u = new UserInfo();
		u.setUserId(id);
		u.setNickName(nick);
		return u;
	}

	private UserDetailActivity profile(long id) {
		final UserDetailActivity d = start(UserDetailActivity.class, new Intent().putExtra("detail", user(id, "?")));
		final TextView name = (TextView) d.findViewById(R.id.tvUserName);
		waitFor("profile", () -> !"?".equals(name.getText().toString()));
		return d;
	}

	private static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** Logs in on the LoginActivity the screen opened for this request code, and hands back its result. */
	private void loginThrough(Activity from, int requestCode, String phone) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		final LoginActivity login = start(LoginActivity.class, next.intent);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.etPass)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(from).receiveResult(next.intent, Activity.RESULT_OK, null);
		settle();
	}

	@Test
	public void searchArticlesByKeyword() {
		SearchActivity s = openSearch();
		((EditText) s.findViewById(R.id.etSearch)).setText("美国");
		clickSearch(s);
		final RecyclerView rv = page(s, 0);
		waitFor("articles found", () -> rv.getAdapter().getItemCount() == 2);
		settle();
		TextView title = (TextView) rv.getChildAt(0).findViewById(R.id.tvTitle);
		assertEquals("美国研究生选校求建议", title.getText().toString());
		Spanned span = (Spanned) title.getText();
		ForegroundColorSpan[] marks = span.getSpans(0, span.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals(0, span.getSpanStart(marks[0]));
		assertEquals(2, span.getSpanEnd(marks[0]));

		rv.getChildAt(1).performClick();
		Intent next = nextStarted(s);
		assertEquals(MasterArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, ((Article) next.getSerializableExtra("detail")).getArticleId().longValue());
	}

	@Test
	public void searchUsersByNicknameFollowsAndOpensTheProfile() {
		login("13800000001");
		SearchActivity s = openSearch();
		((EditText) s.findViewById(R.id.etSearch)).setText("小红");
		((TabLayout) s.findViewById(R.id.tabs)).getTabAt(1).select();
		final RecyclerView rv = page(s, 1);
		waitFor("user found", () -> rv.getAdapter().getItemCount() == 1);
		settle();
		View row = rv.getChildAt(0);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		final TextView button = (TextView) row.findViewById(R.id.btnAddAttion);
		assertEquals("关注", button.getText().toString().trim());

		button.performClick();
		waitFor("followed", () -> "取消关注".equals(button.getText().toString()));
		assertTrue(server.isFollowing(10001, 10002));
		button.performClick();
		waitFor("unfollowed", () -> "关注".equals(button.getText().toString().trim()));
		assertFalse(server.isFollowing(10001, 10002));

		row.performClick();
		ShadowActivity.IntentForResult next = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(UserDetailActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(9002, next.requestCode);
		assertEquals(10002L, ((UserInfo) next.intent.getSerializableExtra("detail")).getUserId().longValue());
	}
}
