/*
 * Checks the refusals and login gates on the article screen: blank or prompt-only replies, a muted
 * writer, actions started while logged out that carry on after login, and a reply to an article
 * the server has just dropped. Each test opens an article by id through open, then drives the
 * input box, the send button and the menu, and checks the toasts and what the server stored.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.MasterArticleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The checks on the way through the articles: empty and muted replies, the login gates, a failed call. */
public class ArticleChecksTest extends AppTest {

	@Test
	public void emptyRepliesAreRefused() {
		// The seeded reply from another user gives the list a second row, whose name can be tapped
		// to fill the reply prefix.
		reply(10003, 2, "先看排名");
		login("13800000002");
		MasterArticleActivity detail = open(2);
		EditText input = (EditText) detail.findViewById(R.id.etContent);
		// Whitespace-only text gets the same refusal as empty text.
		for (String typed : new String[] { "", "   " }) {
			input.setText(typed);
			send(detail);
			assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		}
		ListView all = (ListView) detail.findViewById(R.id.lvResult);
		// Row 0 is the article header, so child 1 is the seeded reply.
		all.getChildAt(1).findViewById(R.id.tvUserName).performClick();
		assertEquals("@留学顾问王老师：", input.getText().toString());
		// The reset makes the next assertion read a toast raised by this send, not the earlier one
		// with the same text.
		ShadowToast.reset();
		send(detail);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		settle();
		// Only the seeded reply is on the server, so none of the refused sends went through.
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
		// After login the pending reply is sent without another press of send, and it is stored
		// with the logged-in user's id.
		passLoginGate(detail, 12, "13800000001");
		waitFor("reply after login", () -> server.getReplies(3).size() == 1);
		assertEquals("登录后发", server.getReplies(3).get(0).get("content").getAsString());
		assertEquals(10001, server.getReplies(3).get(0).get("userId").getAsLong());

		// Logging out between actions makes each menu action meet the login gate again.
		app.getUserManager().logout();
		menu(detail, 0);
		passLoginGate(detail, 11, "13800000001");
		waitFor("favourite after login", () -> server.isCollected(10001, 3));

		app.getUserManager().logout();
		menu(detail, 1);
		passLoginGate(detail, 14, "13800000001");
		// In both report tests the stored type is one more than the chosen entry: entry 3 gives 4
		// here, and entry 1 gives 2 in ArticleTest.
		choose(3);
		waitFor("report after login", () -> server.getReports().size() == 1);
		assertEquals(4, server.getReports().get(0).get("type").getAsInt());
	}

	@Test
	public void aFailedReplyShowsTheServersMessage() {
		login("13800000002");
		MasterArticleActivity detail = open(5);
		// The article is removed after it is shown, so the reply call fails and the toast carries
		// the server's message.
		server.removeArticle(5);
		((EditText) detail.findViewById(R.id.etContent)).setText("还在吗");
		send(detail);
		waitFor("failure toast", () -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	private MasterArticleActivity open(long articleId) {
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", articleId));
		final ListView all = (ListView) detail.findViewById(R.id.lvResult);
		// The reply count is read from the server before waiting: with one seeded reply the list
		// must reach 2 rows, the header plus that reply, and the header title must be filled.
		final int replies = server.getReplies(articleId).size();
		waitFor("article", () -> all.getAdapter().getCount() == 1 + replies
				&& ((TextView) all.getChildAt(0).findViewById(R.id.tvTitle)).getText().length() > 0);
		return detail;
	}
}
