/*
 * Robolectric tests that drive the settings, start-up and profile screens and then check what they
 * leave behind: shared preferences, the chat option objects, stored config rows, toasts, dialogs
 * and started intents. Each test opens screens with the inherited start helper, serves config and
 * update files from the inherited test server, and waits on background work with waitFor, which
 * takes a description and a condition. The private helpers at the end find dialog buttons and text
 * views by their visible text with a depth-first walk of the view tree, so the tests depend on the
 * shown strings rather than on view ids.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.lib.bean.data.SystemConfig;
import com.lib.bean.data.UserConfig;
import com.lib.dao.DBHelper;
import com.lib.service.http.HttpConfig;
import com.lib.util.NetworkObservable;
import com.lib.util.SharePrefUtils;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.MyDetailActivity;
import com.tordatix.activity.MyModifyNationActivity;
import com.tordatix.activity.SettingActivity;
import com.tordatix.activity.SplashActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.TordatixMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Settings, updates, the start-up config, network changes, crashes and the reference data. */
public class SystemTest extends AppTest {

	@Test
	public void soundAndNotificationRowsSetThePrefsAndTheChatOptions() {
		SettingActivity s = start(SettingActivity.class, null);
		// The first click turns sound off in three places at once: the shared preferences, the
		// chat options and the helper model, and all three must agree.
		toggle(s, R.id.lv1);
		assertFalse(SharePrefUtils.getInstance().getShowSound());
		assertFalse(EMChatManager.getInstance().getChatOptions().noticeBySound);
		assertFalse(HXSDKHelper.getInstance().getModel().settingMsgSound);
		assertEquals(s.getString(R.string.msg_toast_modify_success), ShadowToast.getTextOfLatestToast());
		toggle(s, R.id.lv2);
		assertFalse(SharePrefUtils.getInstance().getShowNotification());
		assertFalse(EMChatManager.getInstance().getChatOptions().notificationEnable);
		assertFalse(HXSDKHelper.getInstance().getModel().settingMsgNotification);

		// A second click on each row flips it back on, which shows that the rows toggle rather
		// than only switch off.
		toggle(s, R.id.lv1);
		toggle(s, R.id.lv2);
		assertTrue(SharePrefUtils.getInstance().getShowSound());
		assertTrue(EMChatManager.getInstance().getChatOptions().noticeBySound);
		assertTrue(HXSDKHelper.getInstance().getModel().settingMsgSound);
		assertTrue(SharePrefUtils.getInstance().getShowNotification());
		assertTrue(EMChatManager.getInstance().getChatOptions().notificationEnable);
		assertTrue(HXSDKHelper.getInstance().getModel().settingMsgNotification);
	}

	@Test
	public void versionRowWithANewerVersionDownloadsTheUpdateFromTheServer() throws Exception {
		// The server offers version code 2 while the row shows the installed version as 1.0, so
		// the row must show the news badge.
		server.setVersion(2);
		loadConfig();
		final SettingActivity s = start(SettingActivity.class, null);
		ListView lv = (ListView) s.findViewById(R.id.lv3);
		View row = lv.getChildAt(0);
		assertEquals("1.0", ((TextView) row.findViewById(R.id.tvTail)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgNews).getVisibility());

		// Clicking the row opens a prompt with the release notes, and confirming it swaps that
		// prompt for a separate progress dialog.
		lv.performItemClick(row, 0, 0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertNotNull(find(prompt, "修复了一些已知问题"));
		click(prompt, s.getString(R.string.msg_dialog_title_positive_button_update));
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertNotSame(prompt, progress);
		assertFalse(prompt.isShowing());
		assertTrue(progress.isShowing());

		// The download runs off the main thread, so the test polls until the installer intent is
		// queued; peek leaves the intent in place for getNextStartedActivity below.
		waitFor("the installer", () -> shadowOf(s).peekNextStartedActivity() != null);
		Intent install = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		String url = app.getConfigManager().getVersion().getDownloadUrl();
		// The file handed to the installer must match, byte for byte, what the server holds at the
		// config's download url, so a truncated or altered download fails here.
		assertArrayEquals(server.getFile(url), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertNotNull(find(progress, "100%"));
		settle();
		// A successful download must show no toast at all, because only failures show one.
		assertNull(ShadowToast.getTextOfLatestToast());

		// A download the server cannot serve (404) says so, once.
		SettingActivity s2 = updateFrom(app.getConfigManager().getConfig("version").replace("tordatix.apk", "missing.apk"));
		waitFor("the failure", () -> ShadowToast.shownToastCount() > 0);
		settle();
		// Calling settle before counting gives a late second toast time to appear, so a count of
		// exactly one proves the failure is reported only once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(s2.getString(R.string.msg_toast_download_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s2).getNextStartedActivity());

		// So does one from a server that cannot be reached.
		SettingActivity s3 = updateFrom(app.getConfigManager().getConfig("version").replaceAll("http://[^/]+/", "http://127.0.0.1:1/"));
		// The count has to pass one because the toast from the 404 step is still counted.
		waitFor("the failure", () -> ShadowToast.shownToastCount() > 1);
		assertEquals(s3.getString(R.string.msg_toast_download_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNewerVersionSaysUpToDateAndAForcedUpdateClosesOnCancel() {
		loadConfig();
		SettingActivity s = start(SettingActivity.class, null);
		ListView lv = (ListView) s.findViewById(R.id.lv3);
		// Without setVersion the server's version is not newer, so the badge is gone and a click
		// only shows a toast, with no dialog.
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.imgNews).getVisibility());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals(s.getString(R.string.msg_toast_you_are_new), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// The two-argument form gives a forced update here, as the next steps show: back does not
		// dismiss the prompt, and cancelling finishes the screen.
		server.setVersion(2, 3);
		loadConfig();
		// The same list is reused, and reloading the config is enough for the next click to see
		// the newer version.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.onBackPressed();
		assertTrue(prompt.isShowing());
		click(prompt, s.getString(R.string.msg_dialog_title_negative_button_cancel));
		assertFalse(prompt.isShowing());
		assertTrue(s.isFinishing());

		// In the progress dialog, cancelling a forced update ends the program.
		s = start(SettingActivity.class, null);
		lv = (ListView) s.findViewById(R.id.lv3);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		click(ShadowDialog.getLatestDialog(), s.getString(R.string.msg_dialog_title_positive_button_update));
		click(ShadowDialog.getLatestDialog(), s.getString(R.string.msg_dialog_update_left_button));
		assertTrue(s.isFinishing());
		// ShadowProcess only records the kill, so the test JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void atStartTheConfigLoadsAndANewerVersionPromptsTheUpdate() {
		server.setVersion(2);
		TordatixMainActivity main = start(TordatixMainActivity.class,
				new Intent().putExtra("tabname", TabHomeActivity.class.getSimpleName()));
		// The main activity loads the config itself, so the test calls no loadConfig and just
		// waits for the prompt.
		waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(find(ShadowDialog.getLatestDialog(), "修复了一些已知问题"));
		assertEquals(2, app.getConfigManager().getVersion().getVersionCode());
		assertEquals("美国留学直播间", app.getConfigManager().getVideo("1001").getGroupName());
		List<SystemConfig> rows = app.getDao(SystemConfig.class).findAll();
		// The config is saved as SystemConfig rows, and the second row must hold the same raw
		// video config string that the manager returns.
		assertEquals(2, rows.size());
		assertEquals(app.getConfigManager().getConfig("video"), rows.get(1).getConfigValue());
	}

	@Test
	public void aNetworkChangeReachesTheReceiverOfAnOpenScreen() {
		// setup takes the activity through create, start and resume, so its network receiver
		// should be registered while the screen is open.
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(app).getReceiversForIntent(change).contains(NetworkObservable.getInstance().getNetEventReceiver()));
		app.sendBroadcast(change);
		settle();
		// Pausing and stopping must unregister the receiver, or a closed screen would keep getting
		// network events.
		screen.pause().stop();
		assertFalse(shadowOf(app).getReceiversForIntent(change).contains(NetworkObservable.getInstance().getNetEventReceiver()));
	}

	@Test
	public void anUncaughtExceptionRestartsTheApp() throws Exception {
		// The exception reaches the default uncaught-exception handler, and the test checks that
		// handler by its effects: a restart intent for SplashActivity that clears the task, and a
		// recorded process kill.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		t.start();
		// join makes sure the handler has finished before the started activity is read.
		t.join();
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theReferenceDataIsSeededAndReadByTheProfileScreens() {
		// The table is emptied and a new DBHelper is opened, after which 14 seeded rows must be
		// back, 4 of them education and 2 group entries.
		app.getUserConfigDao().deleteAll();
		new DBHelper(app).close();
		assertEquals(14, app.getUserConfigDao().findAll().size());
		assertEquals(4, app.getUserConfigDao().getEdu().size());
		assertEquals(2, app.getUserConfigDao().getGroup().size());

		MyModifyNationActivity nations = start(MyModifyNationActivity.class, null);
		android.widget.GridView grid = (android.widget.GridView) nations.findViewById(R.id.gvNation);
		// The nation grid must list 8 entries, drawn from the seeded rows.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("美国", ((UserConfig) grid.getAdapter().getItem(0)).getName());

		// The profile detail screen shows the logged-in user's education and nations, both read
		// from the same reference data.
		login("13800000001");
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		assertNotNull(find(detail.getWindow(), "本科"));
		assertNotNull(find(detail.getWindow(), "美国,英国"));
	}

	// ------------------------------------------------------------------ helpers

	private void loadConfig() {
		// Clearing the cached config first means that waiting for a non-null version waits for
		// this load rather than one made earlier.
		app.getConfigManager().getConfig().clear();
		new HttpConfig(app).load();
		waitFor("the config", () -> app.getConfigManager().getVersion() != null);
		settle();
	}

	/** Sets the version config, opens the settings and confirms the update on the version row. */
	private SettingActivity updateFrom(String version) {
		// Only the version config is replaced, so the download url can point at a missing file or
		// an unreachable host while the rest of the config stays as loaded.
		app.getConfigManager().putConfig("version", version);
		SettingActivity s = start(SettingActivity.class, null);
		ListView lv = (ListView) s.findViewById(R.id.lv3);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		click(ShadowDialog.getLatestDialog(), s.getString(R.string.msg_dialog_title_positive_button_update));
		return s;
	}

	/**
	 * Only the first row of the given list is used; its togArrow toggle is clicked directly.
	 */
	private void toggle(SettingActivity s, int list) {
		((ListView) s.findViewById(list)).getChildAt(0).findViewById(R.id.togArrow).performClick();
	}

	/** Clicks the button with this text. */
	private static void click(Dialog d, String text) {
		// Buttons must match the text exactly, so a message that contains a button label is never
		// clicked by mistake.
		find(d.getWindow().getDecorView(), text, true).performClick();
	}

	/** The first text view that shows this text. */
	private static View find(Dialog d, String text) {
		return find(d.getWindow().getDecorView(), text, false);
	}

	private static View find(android.view.Window w, String text) {
		return find(w.getDecorView(), text, false);
	}

	/**
	 * A depth-first search that checks the view before its children, in child order. Buttons need
	 * an exact match, while any text view only needs to contain the text. It returns null when
	 * nothing in the tree matches.
	 */
	private static View find(View v, String text, boolean button) {
		if (button ? v instanceof android.widget.Button && ((TextView) v).getText().toString().equals(text)
				: v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text, button);
				if (found != null)
					return found;
			}
		return null;
	}
}
