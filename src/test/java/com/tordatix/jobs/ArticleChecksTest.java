package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MasterArticleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks on the way through the articles: empty and muted replies, the login gates, a failed call. */
public class ArticleChecksTest extends AppTest {

	@Test
	public void emptyRepliesAreRefused() {
		reply(10003, 2, "先看排名");
		login("13800000002");
		MasterArticleActivity detail = open(2);
		EditText input = (EditText) detail.findViewById(R.id.etContent);
		for (String typed : new String[] { "", "   " }) {
			input.setText(typed);
			send(detail);
			assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		}
		ListView all = (ListView) detail.findViewById(R.id.lvResult);
		all.getChildAt(1).findViewById(R.id.tvUserName).performClick();
		assertEquals("@留学顾问王老师：", input.getText().toString());
		ShadowToast.reset();
		send(detail);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(1, server.getReplies(2).size());
	}

	@Test
	public void aMutedUserMayNotReply() {
		server.setMask(10002, 4);
		login("13800000002");
		MasterArticleActivity detail = open(2);
		((EditText) detail.findViewById(R.id.etContent)).setText("你好");
		send(detail);
		assertEquals(detail.getString(R.string.msg_toast_user_has_mask), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, server.getReplies(2).size());
	}

	@Test
	public void loggedOutReplyFavouriteAndReportGoOnAfterLogin() {
		MasterArticleActivity detail = open(3);
		((EditText) detail.findViewById(R.id.etContent)).setText("登录后发");
		send(detail);
		passLoginGate(detail, 12);
		waitFor("reply after login", () -> server.getReplies(3).size() == 1);
		assertEquals("登录后发", server.getReplies(3).get(0).get("content").getAsString());
		assertEquals(10001, server.getReplies(3).get(0).get("userId").getAsLong());

		app.getUserManager().logout();
		menu(detail, 0);
		passLoginGate(detail, 11);
		waitFor("favourite after login", () -> server.isCollected(10001, 3));

		app.getUserManager().logout();
		menu(detail, 1);
		passLoginGate(detail, 14);
		choose(3);
		waitFor("report after login", () -> server.getReports().size() == 1);
		assertEquals(4, server.getReports().get(0).get("type").getAsInt());
	}

	@Test
	public void aFailedReplyShowsTheServersMessage() {
		login("13800000002");
		MasterArticleActivity detail = open(5);
		server.removeArticle(5);
		((EditText) detail.findViewById(R.id.etContent)).setText("还在吗");
		send(detail);
		waitFor("failure toast", () -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	private MasterArticleActivity open(long articleId) {
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", articleId));
		final ListView all = (ListView) detail.findViewById(R.id.lvResult);
		final int replies = server.getReplies(articleId).size();
		waitFor("article", () -> all.getAdapter().getCount() == 1 + replies
				&& ((TextView) all.getChildAt(0).findViewById(R.id.tvTitle)).getText().length() > 0);
		return detail;
	}

	private void reply(long userId, long articleId, String text) {
		JsonObject r = new JsonObject();
		r.addProperty("userId", userId);
		r.addProperty("articleId", articleId);
		r.addProperty("content", text);
		server.call("forum3/addArticle", r);
	}

	private static void send(MasterArticleActivity detail) {
		ViewGroup bar = (ViewGroup) detail.findViewById(R.id.etContent).getParent();
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof Button)
				bar.getChildAt(i).performClick();
	}

	private void menu(MasterArticleActivity detail, int entry) {
		detail.findViewById(R.id.btnSearch).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		ListView items = (ListView) pop.getContentView().findViewById(R.id.listMenuRight);
		items.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		items.layout(0, 0, 400, items.getMeasuredHeight());
		items.getChildAt(entry).performClick();
		settle();
	}

	/** Taps the row at this position of the list in the dialog on top. */
	private void choose(int position) {
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof ListView)
				shadowOf((ListView) layout.getChildAt(i)).performItemClick(position);
		settle();
	}

	/** Answers the login gate opened with this request code by logging in there as 13800000001. */
	private void passLoginGate(MasterArticleActivity from, int request) {
		ShadowActivity.IntentForResult gate = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(request, gate.requestCode);
		final LoginActivity login = start(LoginActivity.class, gate.intent);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPass)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor("login", login::isFinishing);
		assertTrue(app.getUserManager().getUserInfo() != null);
		shadowOf(from).receiveResult(gate.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}
}
