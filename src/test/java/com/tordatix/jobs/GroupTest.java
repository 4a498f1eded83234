/*
 * Drives the group screens under Robolectric against the inherited server field: the group tab
 * with its followed grid, recommended list and banner; leaving a group from a long-press dialog;
 * the catalogue; keyword search; a group's article page with paging and its follow toggle; and
 * posting with pictures. Each test seeds server state through server.call or follow(), logs in
 * where needed, starts the activity, then checks adapters, started intents, toasts and server
 * state. The helpers read titles from adapters, find views by type and text, click rows of the
 * latest dialog, and watch the main looper's queue for HTTP answers.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.StringBuilderPrinter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lib.bean.data.Advert;
import com.lib.bean.data.Article;
import com.lib.bean.data.Block;
import com.lib.service.http.HttpBase;
import com.lib.util.FileUtils;
import com.lib.view.SearchView;
import com.tordatix.AppTest;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.AddGroupActivity;
import com.tordatix.activity.BlockActivity;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.activity.PublicArticleActivity;
import com.tordatix.activity.SearchBlockActivity;
import com.tordatix.activity.TabGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The groups: the group tab, leaving a group, the catalogue, search, a group's page, posting. */
public class GroupTest extends AppTest {

	/**
	 * The user id that follow() acts for and that the server checks query; the tests that log in
	 * with the first account expect their UI follows to appear under this id.
	 */
	private static final long ME = 10001;

	/**
	 * Makes ME follow a group directly on the server with type 1, so a test can set up followed
	 * groups without the UI; follow(103) before the tab loads gives a grid of one group whose cell
	 * opens block 103.
	 */
	private void follow(long blockId) {
		JsonObject p = new JsonObject();
		p.addProperty("userId", ME);
		p.addProperty("blockId", blockId);
		p.addProperty("type", 1);
		server.call("forum3/attentionBlock", p);
	}

	/** The group as the app gets it from the server. */
	private Block block(long blockId) {
		// Asks forum3/getBlocks for this one id and parses the first element of "records" with the
		// app's Gson, so the Block put in a "detail" extra has the server's shape; an id the
		// server does not return makes get(0) throw.
		JsonObject p = new JsonObject();
		p.addProperty("ids", blockId);
		return Constant.gson.fromJson(server.call("forum3/getBlocks", p).getAsJsonObject().getAsJsonArray("records").get(0), Block.class);
	}

	/**
	 * Joins, in adapter order, the titles of items that are a Block or an Article; any other item,
	 * such as a list header, is skipped, so on the group page a count of 11 yields ten titles, and
	 * an empty adapter yields "".
	 */
	private static String titles(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Block)
				out.add(((Block) o).getTitle());
			else if (o instanceof Article)
				out.add(((Article) o).getTitle());
		}
		return String.join(",", out);
	}

	/**
	 * Reduces an explicit intent to the name of its target activity class, for comparing with
	 * X.class.getName().
	 */
	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	/** The row's follow button as the list shows it. */
	private static Button rowButton(ListView list, int position) {
		// Builds a fresh row with no convert view, so the button reflects the adapter's current
		// data; polling with it sees label changes after a follow.
		return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.btnAddAttion);
	}

	/**
	 * Depth-first search in child order returning the first view of the given type whose text
	 * equals text, or of that type at all when text is null; with a non-null text the type must be
	 * a TextView subclass because of the cast. Returns null if nothing matches.
	 */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type, text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Clicks a row of the latest dialog's list. */
	private static void clickDialogRow(int position) {
		// Acts on whatever dialog was shown last and first asserts it is still showing; the first
		// ListView inside its window gets an item click with a freshly built row, the position
		// doubling as the id.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ListView lv = find(d.getWindow().getDecorView(), ListView.class, null);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/**
	 * Waits, with the main looper still, until each HTTP task that started (what 2) has its
	 * answer (what 0 or 1) queued there, and a little more: a task marks itself done just after.
	 */
	private static void answersQueued() throws InterruptedException {
		// Matches looper dump lines whose target is a class nested in HttpBase (its name begins
		// with the outer name followed by $) and captures the single-digit what.
		Pattern task = Pattern.compile("what=(\\d) target=" + Pattern.quote(HttpBase.class.getName() + "$"));
		// Polls every 20 ms; still counts consecutive polls in which answers are queued and are no
		// fewer than the started tasks, and falls back to 0 otherwise. Three such polls in a row
		// end the wait; 500 polls without that fail the test.
		for (int i = 0, still = 0; still < 3; i++) {
			assertTrue("answers queued", i < 500);
			Thread.sleep(20);
			StringBuilder queue = new StringBuilder();
			// Dumping lists the pending messages without dispatching them, so the answers stay
			// queued for the test to release later.
			Looper.getMainLooper().dump(new StringBuilderPrinter(queue), "");
			int started = 0, answered = 0;
			for (Matcher m = task.matcher(queue); m.find();)
				if (m.group(1).equals("2")) started++; else answered++;
			// Example: started 2, answered 1 resets still to 0; then started 0, answered 2 gives
			// 1; two more polls like that reach 3 and end the loop. A queue with no answers never
			// counts, even when nothing has started.
			still = answered > 0 && answered >= started ? still + 1 : 0;
		}
	}

	private static String toast() {
		// Null when no toast has been shown, otherwise the text as a String, so the tests can use
		// assertNull and assertEquals directly.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/**
	 * With ME following group 103 and logged in, the tab should show that group in the grid, three
	 * recommended groups with visible follow buttons, and the first banner caption; taps on the
	 * banner and on a grid cell, and a pull to refresh, are then checked.
	 */
	@Test
	public void groupTabShowsMyGroupsRecommendedGroupsAndTheBannerAndRefreshes() {
		follow(103);
		login("13800000001");
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final GridView grid = (GridView) tab.findViewById(R.id.gvTopBlock);
		final ListView list = (ListView) tab.findViewById(R.id.lvAllBlock);
		final View banner = tab.findViewById(R.id.layout_home_content);
		waitFor("group tab", () -> grid.getAdapter().getCount() == 1 && list.getAdapter().getCount() == 3
				&& banner.getVisibility() == View.VISIBLE);
		assertEquals("澳洲留学", titles(grid));
		assertEquals("美国留学,英国留学,雅思托福", titles(list));
		assertEquals(View.VISIBLE, rowButton(list, 0).getVisibility());
		// The caption is looked up inside the indicator's parent, so the tvTitle read is the one
		// beside the banner indicator.
		View caption = ((View) tab.findViewById(R.id.viewIndicator).getParent()).findViewById(R.id.tvTitle);
		assertEquals("美国留学申请时间线（置顶）", ((TextView) caption).getText().toString());

		// A tap on the banner opens its article.
		View pager = tab.findViewById(R.id.home_ad);
		// A DOWN and an UP at the same point ten milliseconds apart, sent straight to the pager,
		// make a tap on the current banner page.
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent next = nextStarted(tab);
		assertEquals(MasterArticleActivity.class.getName(), cls(next));
		assertEquals(1L, ((Article) next.getSerializableExtra("detail")).getArticleId().longValue());
		// A banner that links to a web page, with no article id, opens that page.
		Advert ad = ((List<Advert>) ReflectionHelpers.getField(tab, "mAdvertData")).get(0);
		ReflectionHelpers.setField(ad, "articleId", "");
		ReflectionHelpers.setField(ad, "linkurl", "http://example.com/ad");
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("http://example.com/ad", nextStarted(tab).getDataString());

		// A grid cell opens the group.
		grid.performItemClick(null, 0, 0);
		next = nextStarted(tab);
		assertEquals(BlockActivity.class.getName(), cls(next));
		assertEquals(103L, ((Block) next.getSerializableExtra("detail")).getBlockId().longValue());

		// Pull to refresh shows a group followed meanwhile, and takes it out of the recommended.
		follow(101);
		((PullToRefreshScrollView) tab.findViewById(R.id.scrollview)).pullDown();
		waitFor("refresh", () -> grid.getAdapter().getCount() == 2);
		settle();
		assertEquals("美国留学,澳洲留学", titles(grid));
		assertEquals("英国留学,雅思托福,租房生活", titles(list));
	}

	/**
	 * Logged out, the recommended list still loads while the grid stays empty: the empty view
	 * shows the my-group message, hides the reload link and raises no toast, and its visible link
	 * opens the catalogue, not the login screen.
	 */
	@Test
	public void loggedOutTheGridIsEmptyWithItsLinkToTheCatalogue() {
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final ListView list = (ListView) tab.findViewById(R.id.lvAllBlock);
		waitFor("recommended", () -> list.getAdapter().getCount() == 3);
		settle();
		assertEquals(0, ((GridView) tab.findViewById(R.id.gvTopBlock)).getAdapter().getCount());
		View empty = tab.findViewById(R.id.emptyGridView);
		assertEquals(tab.getString(R.string.msg_empty_my_group), ((TextView) empty.findViewById(R.id.tvEmpty)).getText().toString());
		assertEquals(View.GONE, empty.findViewById(R.id.tvReload).getVisibility());
		assertNull(toast());
		View link = empty.findViewById(R.id.tvLogin);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		assertEquals(AddGroupActivity.class.getName(), cls(nextStarted(tab)));
	}

	/**
	 * With two groups followed, a long press on the first grid cell and the dialog's first row
	 * must unfollow 101 on the server, keep 103, reload the grid to one group, and show the
	 * cancel-follow toast.
	 */
	@Test
	public void longPressLeavesAGroupAndBothListsReload() {
		follow(103);
		follow(101);
		login("13800000001");
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final GridView grid = (GridView) tab.findViewById(R.id.gvTopBlock);
		final ListView list = (ListView) tab.findViewById(R.id.lvAllBlock);
		waitFor("group tab", () -> grid.getAdapter().getCount() == 2 && list.getAdapter().getCount() == 3);
		assertEquals("美国留学,澳洲留学", titles(grid));

		// Calls the grid's long-click listener directly with a freshly built cell rather than
		// simulating a long press.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		clickDialogRow(0); // exit
		waitFor("lists reloaded", () -> grid.getAdapter().getCount() == 1);
		settle();
		assertFalse(server.isBlockFollowed(ME, 101));
		assertTrue(server.isBlockFollowed(ME, 103));
		assertEquals("澳洲留学", titles(grid));
		assertEquals("美国留学,英国留学,雅思托福", titles(list));
		assertEquals(tab.getString(R.string.msg_toast_cancel_attent_success), toast());
	}

	/**
	 * Logged in with nothing followed, the catalogue lists three categories and the children of
	 * the first; choosing the third category and following its second child must reach the server
	 * as group 108, flip that row's label, and reload the still-open group tab once the catalogue
	 * finishes.
	 */
	@Test
	public void catalogueFollowsAGroupAndTheGroupTabReloads() {
		login("13800000001");
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final GridView grid = (GridView) tab.findViewById(R.id.gvTopBlock);
		waitFor("group tab", () -> ((ListView) tab.findViewById(R.id.lvAllBlock)).getAdapter().getCount() == 3);
		assertEquals(0, grid.getAdapter().getCount());

		AddGroupActivity add = start(AddGroupActivity.class, null);
		final ListView left = ((PullToRefreshListView) add.findViewById(R.id.lvCatalouge)).getRefreshableView();
		final ListView right = (ListView) add.findViewById(R.id.lvDetail);
		waitFor("catalogue", () -> left.getAdapter().getCount() == 3 && right.getAdapter().getCount() == 4);
		assertEquals("留学国家,申请考试,留学生活", titles(left));
		assertEquals("美国留学,英国留学,澳洲留学,日本留学", titles(right));

		// The category is chosen by clicking the row view that the adapter builds, not through the
		// list's item click.
		left.getAdapter().getView(2, null, left).performClick();
		waitFor("children of 留学生活", () -> "租房生活,打工兼职,校友交流".equals(titles(right)));
		Button follow = rowButton(right, 1);
		assertEquals(View.VISIBLE, follow.getVisibility());
		assertEquals(add.getString(R.string.msg_label_add_attent), follow.getText().toString());
		follow.performClick();
		waitFor("followed", () -> server.isBlockFollowed(ME, 108));
		// The row is rebuilt on each poll, so the wait ends only when the adapter's own data shows
		// the follow.
		waitFor("row shows it", () -> add.getString(R.string.msg_label_cancel_attent).equals(rowButton(right, 1).getText().toString()));

		// A row opens the group.
		right.performItemClick(null, 0, 0);
		assertEquals(BlockActivity.class.getName(), cls(nextStarted(add)));

		// Finishing the catalogue is what must make the tab behind it reload its grid.
		add.finish();
		waitFor("group tab reloaded", () -> grid.getAdapter().getCount() == 1);
		assertEquals("打工兼职", titles(grid));
	}

	@Test
	public void searchFindsGroupsByKeyword() throws Exception {
		// Each screen gets 8002/8003 on its first resume. Here the first answers come before it and
		// are handled after it; a second load sent then listed every group twice.
		ActivityController<AddGroupActivity> ac = Robolectric.buildActivity(AddGroupActivity.class).create();
		answersQueued();
		ac.start().postCreate(null).resume();
		answersQueued();
		AddGroupActivity add = ac.visible().get();
		final ListView groups = (ListView) add.findViewById(R.id.lvDetail);
		// At least 4 rather than exactly 4, so a doubled list still ends the wait and then fails
		// the exact title string checked after settle.
		waitFor("groups", () -> groups.getAdapter().getCount() >= 4);
		settle();
		assertEquals("美国留学,英国留学,澳洲留学,日本留学", titles(groups));
		SearchView search = (SearchView) add.findViewById(R.id.searchView);
		((EditText) search.findViewById(R.id.etSearch)).setText("留学");
		search.findViewById(R.id.btnSearch).performClick();
		Intent next = nextStarted(add);
		assertEquals(SearchBlockActivity.class.getName(), cls(next));

		// The same split for the search screen: create with the intent the search button started,
		// wait until the answers its requests produced are queued, then run start through visible.
		ActivityController<SearchBlockActivity> c = Robolectric.buildActivity(SearchBlockActivity.class, next).create();
		SearchBlockActivity found = c.get();
		final ListView list = ((PullToRefreshListView) found.findViewById(R.id.lvResult)).getRefreshableView();
		answersQueued();
		c.start().postCreate(null).resume().visible();
		waitFor("results", () -> list.getAdapter().getCount() >= 4);
		settle();
		assertEquals("留学", ((TextView) found.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("美国留学,英国留学,澳洲留学,日本留学", titles(list));
		// Position 1, the second result, must open that group's page with it in the "detail"
		// extra.
		list.performItemClick(null, 1, 1);
		next = nextStarted(found);
		assertEquals(BlockActivity.class.getName(), cls(next));
		assertEquals("英国留学", ((Block) next.getSerializableExtra("detail")).getTitle());
	}

	/**
	 * Ten articles by user 10002 in group 101 give two pages: the first holds the pinned article
	 * and posts ten to two, the second adds post one and one older article, so the total shown is
	 * 12 and the list ends at 13 rows with the header.
	 */
	@Test
	public void groupPageListsPinnedFirstPagesAndTogglesFollow() {
		for (int i = 1; i <= 10; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("userId", 10002);
			a.addProperty("blockId", 101);
			a.addProperty("title", "帖子" + i);
			a.addProperty("content", "内容");
			server.call("forum3/addArticle", a);
		}
		login("13800000001");
		BlockActivity page = start(BlockActivity.class, new Intent().putExtra("detail", block(101)));
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.lvResult);
		final ListView list = pull.getRefreshableView();
		// Position 0 is the header, so 11 rows mean a first page of ten articles.
		waitFor("first page", () -> list.getAdapter().getCount() == 11); // the header and 10 articles
		assertEquals("美国留学", ((TextView) page.findViewById(R.id.tvBlockTitle)).getText().toString());
		assertEquals("12", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
		assertTrue(titles(list).startsWith("美国留学申请时间线（置顶）,帖子10,帖子9,"));
		// Only the pinned article at position 1 shows the pinned mark; the newest plain article at
		// position 2 does not.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.tvIsTop).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.tvIsTop).getVisibility());

		// Pulling up asks for the next page, which is appended: 11 rows plus 2 gives 13.
		pull.pullUp();
		waitFor("second page", () -> list.getAdapter().getCount() == 13);
		assertTrue(titles(list).endsWith("帖子1,美国研究生选校求建议"));

		// The toggle's drawable tells its state: tata_add while not following, tata_out after a
		// follow; each click must change the server and the icon together.
		ImageView toggle = (ImageView) page.findViewById(R.id.imgAdd);
		assertEquals(R.drawable.tata_add, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		waitFor("followed", () -> server.isBlockFollowed(ME, 101)
				&& R.drawable.tata_out == shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		waitFor("unfollowed", () -> !server.isBlockFollowed(ME, 101)
				&& R.drawable.tata_add == shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Logged out, the follow toggle on group 105 must start the login screen for a result with
	 * request code 15; after logging in and feeding back RESULT_OK the page completes the follow,
	 * and finishing it reloads the tab started first.
	 */
	@Test
	public void loggedOutTheFollowToggleOpensTheLoginGateThenFollows() {
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final GridView grid = (GridView) tab.findViewById(R.id.gvTopBlock);
		BlockActivity page = start(BlockActivity.class, new Intent().putExtra("detail", block(105)));
		settle();
		page.findViewById(R.id.imgAdd).performClick();
		IntentForResult gate = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), cls(gate.intent));
		assertEquals(15, gate.requestCode);

		login("13800000001");
		shadowOf(page).receiveResult(gate.intent, Activity.RESULT_OK, null);
		waitFor("followed after the login", () -> server.isBlockFollowed(ME, 105));

		// Leaving the page reloads the group tab.
		page.finish();
		waitFor("group tab reloaded", () -> grid.getAdapter().getCount() == 1);
		assertEquals("雅思托福", titles(grid));
	}

	/** Takes a picture as the camera would and lets the app's own result path add it. */
	private void addPicture(PublicArticleActivity pub, int color) throws Exception {
		// The first row of the picture dialog is the camera; the camera intent's EXTRA_OUTPUT
		// names the file the app then reads.
		pub.findViewById(R.id.imgCamera).performClick();
		clickDialogRow(0); // the camera
		IntentForResult camera = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the parent directories so that ImageIO.write can create the file at that path.
		out.getParentFile().mkdirs();
		// A 64 by 48 JPEG of one colour, given as 0xRRGGBB, stands for the camera's picture.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, color);
		ImageIO.write(img, "jpg", out);
		// An OK camera result must make the app start a crop intent; an OK crop result must then
		// add exactly one thumbnail to lnImages.
		shadowOf(pub).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		final LinearLayout images = (LinearLayout) pub.findViewById(R.id.lnImages);
		final int before = images.getChildCount();
		shadowOf(pub).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitFor("thumbnail", () -> images.getChildCount() == before + 1);
	}

	/**
	 * Posts into group 102, which starts with one article, so 2 rows count the header. External
	 * storage is set as mounted first, and the posting screen is started with the same intent the
	 * page asked for.
	 */
	@Test
	public void postAnArticleWithThreePicturesIntoTheGroup() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("13800000001");
		BlockActivity page = start(BlockActivity.class, new Intent().putExtra("detail", block(102)));
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvResult)).getRefreshableView();
		waitFor("articles", () -> list.getAdapter().getCount() == 2);
		page.findViewById(R.id.btnSearch).performClick(); // the title bar's right button
		IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PublicArticleActivity.class.getName(), cls(open.intent));

		PublicArticleActivity pub = start(PublicArticleActivity.class, open.intent);
		((EditText) pub.findViewById(R.id.etTitle)).setText("伦敦看房记");
		((EditText) pub.findViewById(R.id.etContent)).setText("三张照片");
		addPicture(pub, 0xcc0000);
		addPicture(pub, 0x00cc00);
		addPicture(pub, 0x0000cc);
		// A fourth picture is refused.
		pub.findViewById(R.id.imgCamera).performClick();
		// The refusal text is the max-upload message, the limit 3 and the picture unit joined
		// together, and no camera dialog result is started.
		assertEquals(pub.getString(R.string.msg_toast_max_upload) + 3 + pub.getString(R.string.msg_toast_unit_picture), toast());
		assertNull(shadowOf(pub).getNextStartedActivityForResult());

		// The publish button is found by its label, since the search walks the whole window of the
		// posting screen.
		find(pub.getWindow().getDecorView(), Button.class, pub.getString(R.string.msg_label_safe_publish)).performClick();
		waitFor("sent", () -> pub.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
		JsonObject article = server.findArticle("伦敦看房记");
		assertEquals(102, article.get("blockId").getAsLong());
		assertEquals(3, article.getAsJsonArray("images").size());
		// The third image name must resolve to a non-empty file stored on the server.
		assertTrue(server.getFile(article.getAsJsonArray("images").get(2).getAsString()).length > 0);

		// The page and the posting screen were started separately, so the posting screen's result
		// code and intent are handed to the page by hand under the page's own request; the new
		// article must then head the list with its image shown.
		shadowOf(page).receiveResult(open.intent, shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		waitFor("listed", () -> titles(list).startsWith("伦敦看房记"));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imgImage).getVisibility());
	}

	/**
	 * Deletes every file in the tordatix directory on the SD card after one picture was added, so
	 * the publish must fail with the failure toast and the progress bar must be hidden again.
	 */
	@Test
	public void aPictureGoneBeforeSendingFailsThePost() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("13800000001");
		PublicArticleActivity pub = start(PublicArticleActivity.class, new Intent().putExtra("detail", block(102)));
		((EditText) pub.findViewById(R.id.etTitle)).setText("伦敦看房记");
		addPicture(pub, 0xcc0000);
		for (File f : new File(FileUtils.getSDCard(), "tordatix").listFiles())
			f.delete();
		find(pub.getWindow().getDecorView(), Button.class, pub.getString(R.string.msg_label_safe_publish)).performClick();
		waitFor("the failure", () -> pub.getString(R.string.msg_toast_publish_article_fail).equals(toast()));
		assertFalse(pub.getProcessbar().isShowing());
	}

	/**
	 * Publishing checks the title first and then the content, each with its own toast and no
	 * request sent; once both are filled, finish() is held back by a confirmation dialog and the
	 * screen finishes only after confirm.
	 */
	@Test
	public void postingChecksTitleContentAndLeavingUnsent() {
		login("13800000001");
		PublicArticleActivity pub = start(PublicArticleActivity.class, new Intent().putExtra("detail", block(102)));
		EditText title = (EditText) pub.findViewById(R.id.etTitle);
		EditText content = (EditText) pub.findViewById(R.id.etContent);
		Button send = find(pub.getWindow().getDecorView(), Button.class, pub.getString(R.string.msg_label_safe_publish));

		content.setText("没有标题");
		send.performClick();
		assertEquals("请输入标题", toast());
		title.setText("没有内容");
		content.setText("");
		send.performClick();
		assertEquals("请输入内容", toast());
		// Lets any request that was sent arrive before checking that the server has no such
		// article.
		settle();
		assertNull(server.findArticle("没有内容"));

		// Leaving a post that could be sent asks first.
		content.setText("有内容");
		pub.finish();
		assertFalse(pub.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		find(ask.getWindow().getDecorView(), Button.class, pub.getString(R.string.msg_label_confirm)).performClick();
		assertTrue(pub.isFinishing());
	}

	/**
	 * Logged out, the page's post button opens the login screen for a result, and after RESULT_OK
	 * the posting screen starts. Then the user the mask is set on logs in, and the same button
	 * must give the mask toast and start nothing.
	 */
	@Test
	public void postingNeedsALoginAndAVoice() {
		BlockActivity page = start(BlockActivity.class, new Intent().putExtra("detail", block(102)));
		settle();
		page.findViewById(R.id.btnSearch).performClick();
		IntentForResult gate = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), cls(gate.intent));
		login("13800000001");
		shadowOf(page).receiveResult(gate.intent, Activity.RESULT_OK, null);
		assertEquals(PublicArticleActivity.class.getName(), cls(nextStarted(page)));
		nextStarted(page); // the login gate's own intent, still listed

		// A muted user is refused.
		server.setMask(10002, 4);
		login("13800000002");
		page = start(BlockActivity.class, new Intent().putExtra("detail", block(102)));
		settle();
		page.findViewById(R.id.btnSearch).performClick();
		assertEquals(page.getString(R.string.msg_toast_user_has_mask), toast());
		assertNull(nextStarted(page));
	}
}
