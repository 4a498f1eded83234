/*
 * Robolectric tests edit the logged-in user's details: nickname, followed nations, education and
 * avatar, plus the complete-profile pager and the group selection that follows it. Each edit
 * screen is opened from MyDetailActivity for a result and saved through its "保存" button. The test
 * then checks the server's stored codes, the local user table and the details labels after the
 * result is handed back. Native graphics mode gives the bitmaps real pixels, which the avatar test
 * reads through shows.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.FinishUserInfo2Activity;
import com.tordatix.activity.MyDetailActivity;
import com.tordatix.activity.MyModifyEdutcationActivity;
import com.tordatix.activity.MyModifyNationActivity;
import com.tordatix.activity.MyModifyNickActivity;
import com.tordatix.activity.SelectGroupActivity;
import com.tordatix.activity.TabMyActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** My details and their edit screens, the avatar, completing the profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the edit screen a details row starts and returns it. */
	private <T extends Activity> T openRow(MyDetailActivity detail, int id, Class<T> cls) {
		((View) detail.findViewById(id).getParent()).performClick();
		// Every details row starts its edit screen for a result with request code 6; the edit
		// screen is then built from that intent.
		IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		assertEquals(6, next.requestCode);
		return start(cls, next.intent);
	}

	/** Lets the edit screen's update finish and hands its result back to my details. */
	private void back(MyDetailActivity detail, Activity edit) {
		// The edit screen finishes itself only after its update succeeds, so this waits for the
		// server.
		waitFor("update of " + edit.getClass().getSimpleName(), edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The details labels are checked after this, so their refresh follows the delivered OK
		// result.
		shadowOf(detail).receiveResult(new Intent(detail, edit.getClass()), Activity.RESULT_OK, null);
	}

	/** Taps the choices with these names in a grid of the userconfig table. */
	private static void tap(AdapterView<?> grid, String... names) {
		// Each name is looked for across all positions and every match is clicked, so a name
		// listed twice would be toggled twice.
		ListAdapter ad = (ListAdapter) grid.getAdapter();
		for (String name : names)
			for (int i = 0; i < ad.getCount(); i++) {
				// Fresh row views are made for each position. Clicking their head image only
				// counts if the listener changes the adapter's data, which checked then reads
				// back.
				View v = ad.getView(i, null, grid);
				if (name.equals(((TextView) v.findViewById(R.id.tvName)).getText().toString()))
					v.findViewById(R.id.imgHead).performClick();
			}
	}

	private static boolean checked(AdapterView<?> grid, int i) {
		// Builds a fresh row for position i, so the selection it shows comes from the adapter's
		// data rather than from a view on screen.
		return ((ListAdapter) grid.getAdapter()).getView(i, null, grid).findViewById(R.id.imgChecked).isSelected();
	}

	@Test
	public void myDetailsNameEducationAndNationsFromTheConfigTable() {
		login("13800000001");
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		// The labels show names for the stored education and nation codes.
		assertEquals("小明", text(detail, R.id.tvNickName));
		assertEquals("本科", text(detail, R.id.tvEducation));
		assertEquals("美国,英国", text(detail, R.id.tvNation));
	}

	@Test
	public void changeMyNicknameButNotToNothing() {
		login("13800000001");
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		MyModifyNickActivity nick = openRow(detail, R.id.tvNickName, MyModifyNickActivity.class);
		EditText et = nick.findViewById(R.id.etNick);
		assertEquals("小明", et.getText().toString());

		// Clearing the box and saving is refused with a toast. The screen stays open and the
		// server keeps "小明".
		nick.findViewById(R.id.imgClear).performClick();
		clickSave(nick);
		assertEquals(nick.getString(R.string.msg_toast_input_nick_name), ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(nick.isFinishing());
		assertEquals("小明", server.getUser(10001).get("nickName").getAsString());

		et.setText("明明");
		clickSave(nick);
		back(detail, nick);
		assertEquals("明明", server.getUser(10001).get("nickName").getAsString());
		// A saved nickname reaches the server, the local user table and the details label.
		assertEquals("明明", app.getUserDao().queryforFirst("userId", 10001L).getNickName());
		assertEquals("明明", text(detail, R.id.tvNickName));
	}

	@Test
	public void changeTheNationsIFollowButNotToNone() {
		login("13800000001");
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		MyModifyNationActivity nations = openRow(detail, R.id.tvNation, MyModifyNationActivity.class);
		AdapterView<?> grid = nations.findViewById(R.id.gvNation);
		// The user starts with the first two nations ticked.
		assertTrue(checked(grid, 0) && checked(grid, 1) && !checked(grid, 2));

		// Unticking both leaves none. Saving is refused and the server keeps "1,2".
		tap(grid, "美国", "英国");
		clickSave(nations);
		assertEquals(nations.getString(R.string.msg_toast_select_data), ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(nations.isFinishing());
		assertEquals("1,2", server.getUser(10001).get("attentNation").getAsString());

		tap(grid, "澳洲", "日本");
		clickSave(nations);
		back(detail, nations);
		// Ticking 澳洲 and 日本 stores "4,5" and shows their names joined by commas.
		assertEquals("4,5", server.getUser(10001).get("attentNation").getAsString());
		assertEquals("澳洲,日本", text(detail, R.id.tvNation));
	}

	@Test
	public void changeMyEducationToOneChoice() {
		login("13800000001");
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		MyModifyEdutcationActivity edu = openRow(detail, R.id.tvEducation, MyModifyEdutcationActivity.class);
		AdapterView<?> grid = edu.findViewById(R.id.gvNation);
		assertTrue(checked(grid, 2));
		tap(grid, "研究生");
		// Education is a single choice: ticking position 3 unticks position 2, and the server then
		// stores "12".
		assertFalse(checked(grid, 2));
		assertTrue(checked(grid, 3));
		clickSave(edu);
		back(detail, edu);
		assertEquals("12", server.getUser(10001).get("education").getAsString());
		assertEquals("研究生", text(detail, R.id.tvEducation));
	}

	@Test
	public void changeMyAvatarShowsHereAndOnTheMyTab() throws Exception {
		login("13800000001");
		TabMyActivity my = start(TabMyActivity.class, null);
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		// The old image URL is kept so the wait below can tell when the upload replaced it.
		String before = server.getUser(10001).get("imageUrl").getAsString();
		ImageView head = my.findViewById(R.id.imgHead);
		// The my tab must show the current head before the change, so its later update can be told
		// apart.
		waitFor("my head on the my tab", () -> shows(head.getDrawable(), 0x5b8def));

		detail.findViewById(R.id.imgHead).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = find(dialog.getWindow().getDecorView(), ListView.class);
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // from the pictures
		IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A 400 by 300 PNG filled with 0xcc0000 is written to the cache dir, so its middle pixel
		// has a known colour.
		File photo = new File(app.getCacheDir(), "photo.png");
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 400; x++)
				img.setRGB(x, y, 0xcc0000);
		ImageIO.write(img, "png", photo);
		// The picked image's Uri comes back as the result data, and the screen then asks for a
		// crop.
		shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries no data. The avatar is uploaded after it, which the following
		// wait detects.
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, null);

		waitFor("avatar upload", () -> !before.equals(app.getUserManager().getUserInfo().getImageUrl()));
		String url = server.getUser(10001).get("imageUrl").getAsString();
		assertEquals(url, app.getUserManager().getUserInfo().getImageUrl());
		assertEquals(url, app.getUserDao().queryforFirst("userId", 10001L).getImageUrl());
		// The server stored a non-empty file under the new URL.
		assertTrue(server.getFile(url).length > 0);
		assertTrue(shows(((ImageView) detail.findViewById(R.id.imgHead)).getDrawable(), 0xcc0000));
		// The my tab, opened before the change, also picks up the new head.
		waitFor("new head on the my tab", () -> shows(head.getDrawable(), 0xcc0000));
	}

	/** Whether the picture's middle has this colour (give or take the JPEG's loss). */
	private static boolean shows(Drawable d, int rgb) {
		// Anything but a BitmapDrawable, including null, counts as not showing the colour.
		if (!(d instanceof BitmapDrawable))
			return false;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored. With c = 0xc40a05
		// against 0xcc0000 the differences are 8, 10 and 5, all within 24, so the result is true.
		for (int shift = 0; shift <= 16; shift += 8)
			if (Math.abs((c >> shift & 0xff) - (rgb >> shift & 0xff)) > 24)
				return false;
		return true;
	}

	@Test
	public void completeMyProfileThenFollowTheRecommendedGroups() {
		login("13800000001");
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		((View) find(detail.getWindow().getDecorView(), "完善资料").getParent()).performClick();
		// The "完善资料" row starts the complete-profile screen as a plain start.
		Intent next = nextStarted(detail);
		FinishUserInfo2Activity finish = start(FinishUserInfo2Activity.class, next);
		ViewPager pager = finish.findViewById(R.id.home_ad);
		// The pager has three pages: education, person group, nations.
		assertEquals(3, pager.getAdapter().getCount());
		tap(find(page(pager, 0, R.string.msg_label_edu_attr), AdapterView.class), "研究生");
		tap(find(page(pager, 1, R.string.msg_label_people_attr), AdapterView.class), "家长");
		View last = page(pager, 2, R.string.msg_label_nation_attr);
		AdapterView<?> nation = find(last, AdapterView.class);
		View start = last.findViewById(R.id.btnStart);
		// With no nation ticked, start is refused with a toast and the screen stays open.
		start.performClick();
		assertEquals(finish.getString(R.string.msg_toast_select_nation), ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(finish.isFinishing());

		tap(nation, "加拿大", "香港");
		start.performClick();
		// Start saves all three choices in one update, and the screen finishes when it succeeds.
		waitFor("profile update", finish::isFinishing);
		assertEquals("12", server.getUser(10001).get("education").getAsString());
		assertEquals("14", server.getUser(10001).get("personGroup").getAsString());
		assertEquals("3,7", server.getUser(10001).get("attentNation").getAsString());
		// Finishing goes on to the group selection screen.
		next = nextStarted(finish);
		assertEquals(SelectGroupActivity.class.getName(), next.getComponent().getClassName());

		SelectGroupActivity select = start(SelectGroupActivity.class, next);
		AdapterView<?> groups = select.findViewById(R.id.gvGroup);
		waitFor("recommended groups", () -> groups.getAdapter() != null);
		ListAdapter ad = (ListAdapter) groups.getAdapter();
		// All seven recommended groups start ticked.
		assertEquals(7, ad.getCount());
		for (int i = 0; i < ad.getCount(); i++)
			assertTrue(checked(groups, i));
		// Unticking "日本留学" leaves six groups to follow; the assertions expect block 104 to be the
		// one left out.
		tap(groups, "日本留学");
		clickSave(select);
		waitFor("groups followed", select::isFinishing);
		for (long id : new long[] {101, 102, 103, 105, 106, 109})
			assertTrue(server.isBlockFollowed(10001, id));
		assertFalse(server.isBlockFollowed(10001, 104));

		// Skip: the screen closes and follows nothing.
		SelectGroupActivity skip = start(SelectGroupActivity.class, next);
		waitFor("recommended groups", () -> ((AdapterView<?>) skip.findViewById(R.id.gvGroup)).getAdapter() != null);
		// btnModify closes the screen at once, and block 104 stays unfollowed.
		skip.findViewById(R.id.btnModify).performClick();
		assertTrue(skip.isFinishing());
		settle();
		assertFalse(server.isBlockFollowed(10001, 104));
	}

	/** Swipes to the page with this title and returns it. */
	private View page(ViewPager pager, int page, int title) {
		// Settling after the swipe lets the page be laid out, so its title text can be found.
		pager.setCurrentItem(page);
		settle();
		// The page is taken as the parent of its title label, so its grid and start button are
		// searched from there.
		return (View) find(pager, pager.getContext().getString(title)).getParent();
	}

	private static void clickSave(Activity a) {
		View save = find(a.getWindow().getDecorView(), "保存");
		// performClick returns true only when a click listener ran, so a "保存" label with no
		// listener fails here.
		assertTrue(save.performClick());
	}

	/** The view showing this text. */
	private static View find(View v, String text) {
		// Exact text match, depth-first with the view itself first; null if no TextView in the
		// tree shows the text.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}
}
