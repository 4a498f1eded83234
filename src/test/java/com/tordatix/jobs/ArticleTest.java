/*
 * Drives the home feed and the article screen against the test server: paging and pull-to-refresh
 * in the feed, the article header and its two reply tabs, praise and favourite toggles that follow
 * the server, sharing to each target, replies with emoji, a camera picture and an @-reply,
 * reporting, and full-screen pictures with saving. Each test seeds data with server.call or reply,
 * starts an activity and then polls with waitFor, since loads finish later. The private helpers at
 * the end build request bodies, read texts, bring rows into view and make touch gestures.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lib.bean.data.Article;
import com.lib.bean.data.Block;
import com.lib.bean.data.Report;
import com.lib.bean.data.UserInfo;
import com.lib.util.ViewUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.tordatix.AppTest;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.BlockActivity;
import com.tordatix.activity.ImageDetailActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.UserDetailActivity;
import uk.co.senab.photoview.PhotoView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The home feed and the articles: reading, praise, shares, replies, favourites, reports, pictures full screen; the checks are in ArticleChecksTest. */
public class ArticleTest extends AppTest {

	@Test
	public void homeFeedReloadsPagesAndOpensRows() {
		// Five articles are in the feed before this, so eight more make 13: a first page of 10,
		// then a second of 3.
		for (int i = 0; i < 8; i++)
			server.call("forum3/addArticle", article("新帖 " + i));
		TabHomeActivity home = start(TabHomeActivity.class, null);
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.lvResult);
		final ListView list = pull.getRefreshableView();
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// Dragging 4000 px up from near the bottom reaches the end of the list, which loads the
		// next page.
		drag(list, 100, list.getHeight() - 10, 0, -4000);
		waitFor("next page", () -> list.getAdapter().getCount() == 13);

		// A reload replaces both pages with a fresh first page of 10, with this newest article on
		// top.
		server.call("forum3/addArticle", article("刚发的帖子"));
		list.setSelection(0);
		settle();
		pull.pullDown();
		waitFor("reload", () -> "刚发的帖子".equals(((Article) list.getAdapter().getItem(0)).getTitle()));
		assertEquals(10, list.getAdapter().getCount());

		// After the reload, child 0 is the article just added, written by user 10002 in block 101
		// as article() sets.
		View row = list.getChildAt(0);
		assertEquals("小红", text(row, R.id.tvName));
		assertEquals("美国留学", text(row, R.id.tvBlockName));
		row.findViewById(R.id.imgUserHead).performClick();
		Intent next = nextStarted(home);
		assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10002L, ((UserInfo) next.getSerializableExtra("detail")).getUserId().longValue());
		row.findViewById(R.id.tvTitle).performClick();
		next = nextStarted(home);
		assertEquals(MasterArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("刚发的帖子", ((Article) next.getSerializableExtra("detail")).getTitle());
		// The title and the message area both start the article screen with action extra 1.
		assertEquals(1, next.getIntExtra("activity_action", 0));
		row.findViewById(R.id.lnMessage).performClick();
		assertEquals(1, nextStarted(home).getIntExtra("activity_action", 0));
		row.findViewById(R.id.tvBlockName).performClick();
		next = nextStarted(home);
		assertEquals(BlockActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101L, ((Block) next.getSerializableExtra("detail")).getBlockId().longValue());

		// Ids 1 to 14 cover all articles now present (5 + 8 + 1), so the reload comes back empty
		// and the empty view shows.
		for (int id = 1; id <= 14; id++)
			server.removeArticle(id);
		pull.pullDown();
		waitFor("empty feed", () -> list.getAdapter().getCount() == 0);
		View empty = list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(empty.isShown());
		assertEquals(home.getString(R.string.msg_empty_tabhome), text(empty, R.id.tvEmpty));
	}

	@Test
	public void articleByIdShowsHeaderAndBothReplyTabsPaged() {
		// Users alternate by i % 3: replies 3, 6, 9 and 12 come from 10001 and the other eight
		// from 10002.
		for (int i = 1; i <= 12; i++)
			reply(i % 3 == 0 ? 10001 : 10002, 2, "回复" + i);
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", 2L));
		final ListView all = replies(detail, 0), mine = replies(detail, 1);
		// The first tab holds the header plus the first page of 10 replies; the second tab holds
		// five rows, with the four replies from 10001 from row 1 on, newest first, as reply 12 at
		// item 1 shows.
		waitFor("replies", () -> all.getAdapter().getCount() == 11 && mine.getAdapter().getCount() == 5);
		View head = all.getChildAt(0);
		assertEquals("美国研究生选校求建议", text(head, R.id.tvTitle));
		assertEquals("小明", text(head, R.id.tvUserName));
		assertEquals(detail.getString(R.string.msg_label_floor_master), text(head, R.id.tvIsTop));
		// The reply count is polled, since it can be filled after the rows appear.
		waitFor("reply count", () -> "12".equals(text(head, R.id.tvPublic)));
		assertEquals("回复1", text(all.getChildAt(1), R.id.tvTitle));
		assertEquals("回复12", ((Article) mine.getAdapter().getItem(1)).getContent());
		assertEquals("小明", text(mine.getChildAt(1), R.id.tvUserName));
		drag(all, 100, all.getHeight() - 10, 0, -4000);
		// The second page brings the last two replies, so the first tab holds 13 rows and item 12
		// is reply 12.
		waitFor("second page", () -> all.getAdapter().getCount() == 13);
		assertEquals("回复12", ((Article) all.getAdapter().getItem(12)).getContent());

		// The screen made anew (as when the device turns) shows the article and its replies again.
		MasterArticleActivity turned = org.robolectric.Robolectric.buildActivity(MasterArticleActivity.class,
				new Intent(app, MasterArticleActivity.class).putExtra("title", 2L)).setup().recreate().get();
		// The recreated screen shows the header and the first page again: 11 rows.
		final ListView again = replies(turned, 0);
		waitFor("article after turning", () -> again.getAdapter().getCount() == 11);
	}

	@Test
	public void praiseFromTheFeedFollowsTheServerAndGoesOnAfterLogin() {
		TabHomeActivity home = start(TabHomeActivity.class, null);
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvResult)).getRefreshableView();
		// Row 0 of the feed is article 5, the one whose praise is checked below.
		waitFor("feed", () -> list.getAdapter().getCount() == 5);
		final View row = list.getChildAt(0);
		row.findViewById(R.id.lnParise).performClick();
		passLoginGate(home, ViewUtils.get16Id(R.id.lnParise), "13800000001");
		// Once logged in, the praise is sent without a second tap, and both the count and the icon
		// follow the server.
		waitFor("praise after login", () -> server.isPraised(10001, 5) && "1".equals(text(row, R.id.tvPraiseCount)));
		assertEquals(R.drawable.ic_zan, shadowOf(((ImageView) row.findViewById(R.id.imFav)).getDrawable()).getCreatedFromResId());

		row.findViewById(R.id.lnParise).performClick();
		waitFor("praise taken back", () -> !server.isPraised(10001, 5) && "0".equals(text(row, R.id.tvPraiseCount)));
		assertEquals(R.drawable.ic_nozan, shadowOf(((ImageView) row.findViewById(R.id.imFav)).getDrawable()).getCreatedFromResId());
		// Tapping the count text toggles the praise just as tapping the praise area does.
		row.findViewById(R.id.tvPraiseCount).performClick();
		waitFor("praised", () -> server.isPraised(10001, 5) && "1".equals(text(row, R.id.tvPraiseCount)));
		assertEquals(R.drawable.ic_zan, shadowOf(((ImageView) row.findViewById(R.id.imFav)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void praiseFromTheArticleHeaderGoesOnAfterLogin() {
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", 3L));
		final ListView all = replies(detail, 0);
		waitFor("header", () -> "英国一年制硕士值得读吗".equals(text(all.getChildAt(0), R.id.tvTitle)));
		final View head = all.getChildAt(0);
		head.findViewById(R.id.lnPraise).performClick();
		passLoginGate(detail, ViewUtils.get16Id(R.id.lnPraise), "13800000002");
		waitFor("praise after login", () -> server.isPraised(10002, 3) && "1".equals(text(head, R.id.tvPraise)));
		assertEquals(R.drawable.ic_zan, shadowOf(((ImageView) head.findViewById(R.id.imFav)).getDrawable()).getCreatedFromResId());

		// Another user praises article 3 on the server first, so after this user takes theirs back
		// the header still shows 1.
		server.call("forum3/addPraise", praise(10001, 3));
		head.findViewById(R.id.lnPraise).performClick();
		waitFor("praise taken back", () -> !server.isPraised(10002, 3)
				&& R.drawable.ic_nozan == shadowOf(((ImageView) head.findViewById(R.id.imFav)).getDrawable()).getCreatedFromResId());
		assertEquals("1", text(head, R.id.tvPraise));
	}

	@Test
	public void theHeaderDropsPicturesTheServersArticleNoLongerHas() {
		// The article passed in the intent lists a picture that the server's copy of article 3
		// lacks; once the server copy is shown, the picture container is empty.
		Article shown = Constant.gson.fromJson(server.getArticle(3), Article.class);
		shown.setImages(java.util.Collections.singletonList(server.getBaseUrl() + "files/head10002.png"));
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("detail", shown).putExtra("title", 3L));
		final ListView all = replies(detail, 0);
		waitFor("the server's article", () -> all.getChildAt(0).findViewById(R.id.tvContent).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ViewGroup) all.getChildAt(0).findViewById(R.id.imgUserHead)).getChildCount());
	}

	@Test
	public void shareHandsTheArticlesTitleAndUrlToEachTarget() {
		TabHomeActivity home = start(TabHomeActivity.class, null);
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvResult)).getRefreshableView();
		waitFor("feed", () -> list.getAdapter().getCount() == 5);
		// Row 0 of the feed is article 5, with this title and this url.
		String title = "墨尔本租房注意事项", url = server.getBaseUrl() + "article/5";
		assertEquals(url, ((Article) list.getAdapter().getItem(0)).getArticleUrl());
		View share = list.getChildAt(0).findViewById(R.id.lnShare);

		share.performClick();
		// Entry 0 shares through the UMSocialService, sending the title and the url joined by a
		// newline.
		choose(0);
		UMSocialService sina = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals(SHARE_MEDIA.SINA, sina.lastSharedTo);
		assertEquals(title + "\n" + url, sina.shareContent);
		assertEquals(url, sina.appWebSite);
		assertEquals(home.getString(R.string.msg_toast_share_success), ShadowToast.getTextOfLatestToast());

		// Entry 1 goes to the WeChat timeline scene and entry 2 to the session scene; both send
		// the title and a webpage object with the url.
		for (int target = 1; target <= 2; target++) {
			// WeChat gets nothing until the confirmation's share button: its cancel sends nothing
			WXAPIFactory.lastReq = null;
			share.performClick();
			choose(target);
			confirm(0);
			assertNull(WXAPIFactory.lastReq);
			share.performClick();
			choose(target);
			confirm(1);
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
			assertEquals(target == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
			assertEquals(title, req.message.title);
			assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}

		// The reset makes the final assertion read the toast from the Tencent share, entry 3.
		ShadowToast.reset();
		share.performClick();
		choose(3);
		assertEquals(title, Tencent.lastShareParams.getString("title"));
		assertEquals(url, Tencent.lastShareParams.getString("targetUrl"));
		assertEquals(home.getString(R.string.msg_toast_share_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyWithTextEmojiAndPictureThenToAReply() throws Exception {
		// This seeded reply is the target of the @-reply at the end of the test.
		JsonObject other = reply(10003, 2, "先看排名");
		login("13800000002");
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", 2L));
		final ListView all = replies(detail, 0);
		waitFor("replies", () -> all.getAdapter().getCount() == 2);
		EditText input = (EditText) detail.findViewById(R.id.etContent);
		input.setText("好问题");
		detail.findViewById(R.id.imgEmo).performClick();
		settle();
		assertTrue(detail.findViewById(R.id.more).isShown());
		GridView smileys = find(detail.findViewById(R.id.emoView), GridView.class);
		shadowOf(smileys).performItemClick(0);
		// The first smiley in the grid adds the code [e1] after the typed text.
		assertEquals("好问题[e1]", input.getText().toString());

		View camera = detail.findViewById(R.id.imgCatpure);
		camera.performClick();
		// Entry 0 of the picture chooser starts the camera for a result.
		choose(0);
		Intent shot = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The camera result carries no data, so the picture is read from
		// Constant.FILE_SELECTED_IMAGEURL; it is written there before RESULT_OK is delivered, and
		// the crop request that follows is answered the same way.
		writePicture(new File(Constant.FILE_SELECTED_IMAGEURL.getPath()));
		shadowOf(detail).receiveResult(shot, Activity.RESULT_OK, null);
		Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
		// The preview is the second child of the camera button's parent.
		final View preview = ((ViewGroup) camera.getParent()).getChildAt(1);
		waitFor("picture preview", () -> preview.getVisibility() == View.VISIBLE);

		send(detail);
		// Three rows are the header, the seeded reply and the new one, which carries one picture.
		waitFor("reply with picture", () -> all.getAdapter().getCount() == 3 && ((Article) all.getAdapter().getItem(2)).getImages().size() == 1);
		JsonObject mine = server.getReplies(2).get(1);
		assertEquals("好问题[e1]▓", mine.get("content").getAsString());
		// The uploaded picture is stored on the server with some content.
		assertTrue(server.getFile(mine.getAsJsonArray("images").get(0).getAsString()).length > 0);
		View row = rowAt(all, 2);
		assertNotNull(find(row.findViewById(R.id.imgUserHead), ImageView.class));
		// After a send, the preview hides and the input is cleared.
		assertEquals(View.GONE, preview.getVisibility());
		assertEquals("", input.getText().toString());

		// Tapping the name fills the @name prefix; the stored content leaves the prefix out and
		// names the replied-to user and reply in the d_ fields.
		rowAt(all, 1).findViewById(R.id.tvUserName).performClick();
		assertEquals("@留学顾问王老师：", input.getText().toString());
		input.append("谢谢");
		send(detail);
		waitFor("reply to the reply", () -> server.getReplies(2).size() == 3);
		JsonObject answer = server.getReplies(2).get(2);
		assertEquals("谢谢", answer.get("content").getAsString());
		assertEquals(10003, answer.get("d_replyUserId").getAsLong());
		assertEquals(other.get("contentId").getAsLong(), answer.get("d_replyArticlId").getAsLong());
		// Four rows: the header and the three replies.
		waitFor("list shows it", () -> all.getAdapter().getCount() == 4);
	}

	@Test
	public void favouriteFromTheMenuFollowsTheServer() {
		// The praise body, with type 0 added, serves as the favourite request, so the article
		// starts as a favourite.
		JsonObject fav = praise(10001, 1);
		fav.addProperty("type", 0);
		server.call("forum3/addCollect", fav);
		login("13800000001");
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", 1L));
		// The first menu entry offers cancelling the favourite once the state has loaded.
		waitFor("favourite state", () -> detail.getString(R.string.msg_dialog_share_item_cancel_fav).equals(menuLabel(detail, 0)));

		menu(detail, 0);
		waitFor("unfavourite", () -> !server.isCollected(10001, 1) && detail.getString(R.string.msg_dialog_share_item_fav).equals(menuLabel(detail, 0)));
		assertEquals(detail.getString(R.string.msg_toast_add_cancel_fav_success), ShadowToast.getTextOfLatestToast());
		menu(detail, 0);
		waitFor("favourite", () -> server.isCollected(10001, 1) && detail.getString(R.string.msg_dialog_share_item_cancel_fav).equals(menuLabel(detail, 0)));
		assertEquals(detail.getString(R.string.msg_toast_add_fav_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportWithAReason() {
		login("13800000002");
		// Article 1 is opened and closed first, so that the popup of the second screen can be told
		// apart from one tied to the closed screen.
		start(MasterArticleActivity.class, new Intent().putExtra("title", 1L)).finish();
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", 4L));
		menu(detail, 1);
		// The menu of the article opened second belongs to that screen, not to the closed one.
		assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().getContext() == detail);
		choose(1);
		waitFor("report toast", () -> detail.getString(R.string.msg_toast_report_success).equals(ShadowToast.getTextOfLatestToast()));
		JsonObject report = server.getReports().get(0);
		assertEquals(10002, report.get("userId").getAsLong());
		assertEquals(server.getArticle(4).get("contentId").getAsLong(), report.get("contentId").getAsLong());
		assertEquals(2, report.get("type").getAsInt());
		// The report is also kept locally, as one Report row.
		assertEquals(1, app.getDao(Report.class).findAll().size());
	}

	@Test
	public void picturesFullScreenSwipeAndSaveOne() {
		JsonObject withPictures = reply(10003, 2, "两张图");
		JsonObject upload = new JsonObject();
		// The upload attaches two pictures to the seeded reply, using its contentId as the id.
		upload.addProperty("id", withPictures.get("contentId").getAsLong());
		upload.addProperty("type", 2);
		server.call("user3/uploadImage", upload, server.getFile("head10001.png"), server.getFile("head10002.png"));
		MasterArticleActivity detail = start(MasterArticleActivity.class, new Intent().putExtra("title", 2L));
		final ListView all = replies(detail, 0);
		waitFor("reply", () -> all.getAdapter().getCount() == 2);
		ViewGroup pictures = (ViewGroup) rowAt(all, 1).findViewById(R.id.imgUserHead);
		// Child 2 of the picture container opens picture 1, so the container's children sit one
		// ahead of the picture indexes.
		pictures.getChildAt(2).performClick();
		Intent next = nextStarted(detail);
		assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("title", 0));

		ImageDetailActivity images = start(ImageDetailActivity.class, next);
		ViewPager pager = (ViewPager) images.findViewById(R.id.home_ad);
		assertEquals(2, pager.getAdapter().getCount());
		// The full-screen view shows both pictures and starts on the one that was tapped.
		assertEquals(1, pager.getCurrentItem());
		// A 300 px drag to the right turns back to page 0.
		drag(pager, 10, 100, 300, 0);
		settle();
		assertEquals(0, pager.getCurrentItem());
		final PhotoView page = find(pager.getChildAt(0), PhotoView.class);
		// The latest dialog is kept so that the poll can tell when a new one appears.
		final Dialog before = ShadowDialog.getLatestDialog();
		// a finger held on the picture offers saving once it has loaded
		waitFor("save offered", () -> {
			// The press is repeated on each poll until a new dialog opens.
			longPress(page);
			return ShadowDialog.getLatestDialog() != before;
		});
		// Entry 0 saves the picture: it is inserted into MediaStore's external images with a
		// success toast.
		choose(0);
		assertEquals(images.getString(R.string.msg_toast_save_image_success), ShadowToast.getTextOfLatestToast());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(images.getContentResolver()).getInsertStatements().get(0).getUri());
		// saved under the picture's file name, without the slash before it
		assertEquals("up2.png", shadowOf(images.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
	}

	/**
	 * Opens the menu, reads the label of one entry and dismisses the popup, so that the next menu
	 * call starts with it closed.
	 */
	private String menuLabel(MasterArticleActivity detail, int entry) {
		ListView items = openMenu(detail);
		String label = text(items.getChildAt(entry), R.id.tvSimpleName);
		shadowOf(app).getLatestPopupWindow().dismiss();
		return label;
	}

	/** The row shown for this list position, scrolled into view. */
	private View rowAt(ListView list, int position) {
		list.setSelection(position);
		settle();
		// Children are numbered from the first visible row: with row 1 first visible, position 2
		// is child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** What the camera leaves: a small picture in the file. */
	private static void writePicture(File file) throws Exception {
		// The directory is created first, since the stream fails if it does not exist.
		file.getParentFile().mkdirs();
		// A 64 x 48 bitmap filled with one colour and written as a JPEG at quality 90.
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.rgb(200, 40, 40));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps the button of the confirmation on top: 0 cancel, 1 the other. */
	private void confirm(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((ViewGroup) find(dialog.getWindow().getDecorView(), Button.class).getParent()).getChildAt(button).performClick();
		settle();
	}

	/**
	 * The userId and articleId body used for praises, and with a type added, for favourites.
	 */
	private static JsonObject praise(long userId, long articleId) {
		JsonObject p = new JsonObject();
		p.addProperty("userId", userId);
		p.addProperty("articleId", articleId);
		return p;
	}

	private static ListView replies(MasterArticleActivity a, int tab) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		// Tab 0 is the list of all replies and tab 1 the second tab; the fragment's view must
		// already exist, or getView returns null.
		return (ListView) ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).getView().findViewById(R.id.lvResult);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Author 10002 in block 101, which the feed test reads back as the row's name and block.
	 */
	private static JsonObject article(String title) {
		JsonObject a = new JsonObject();
		a.addProperty("userId", 10002);
		a.addProperty("blockId", 101);
		a.addProperty("title", title);
		a.addProperty("content", title + "的内容");
		return a;
	}

	/** A finger put down at (x, y), drawn by (dx, dy), held still and lifted (no fling). */
	/** Holds a finger on the middle of the view past the long-press time, then lifts it. */
	private static void longPress(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, 0));
		// The main looper idles past the tap timeout plus the long-press timeout, with 100 ms to
		// spare, so the long-press callback runs before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100,
				java.util.concurrent.TimeUnit.MILLISECONDS);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2, 0));
	}

	private static void drag(View v, int x, int y, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// A press, then 100 moves 10 ms apart, each at i/100 of the distance (a dy of -4000 moves
		// -40 per step); a last move 500 ms later at the end point comes before the lift.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 100; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x + dx * i / 100, y + dy * i / 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
