/*
 * Robolectric tests cover the main screen's messages tab, the centre button's popup of video
 * groups and group search, and push messages. They also check the broadcast that switches to the
 * messages tab. push feeds a message through UmenPushIntentService on a worker thread, then
 * settles the main looper. The effects are read back from MessageDataFactory's lists, the tab
 * badges and the notification with id 1. EMChatManager is a shared instance whose login and unread
 * count are reset before each test, so one test's chat state does not reach the next.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.lib.recevier.UmenPushIntentService;
import com.lib.service.common.MessageDataFactory;
import com.lib.util.SharePrefUtils;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MyFansActivity;
import com.tordatix.activity.MyReplyActivity;
import com.tordatix.activity.SplashActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.TordatixMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The messages tab, the video groups popup, push messages and the reply broadcast.
 */
public class PushTest extends AppTest {

	@Before
	public void resetChat() {
		// The chat manager is a single instance kept across tests, so its user and unread count
		// are cleared before each one.
		EMChatManager.getInstance().currentUser = null;
		EMChatManager.getInstance().unreadMsgsCount = 0;
	}

	@Test
	public void theMessagesTabShowsTheChatAndCountsRepliesAndUnreadMessages() {
		TordatixMainActivity main = startMain();
		main.findViewById(R.id.tabMessage).performClick();
		// The messages tab hosts the chat MainActivity, named by its simple name as the tab tag.
		assertEquals(MainActivity.class.getSimpleName(), main.getTabHost().getCurrentTabTag());
		Activity chat = main.getLocalActivityManager().getCurrentActivity();
		// Before any login the chat screen shows "未登录聊天" as its content.
		assertEquals("未登录聊天", chatUser(chat));

		// A blank intent logs in the way a user would from the login screen, not for a result.
		loginThroughTheScreen(new Intent(), "13800000001");
		waitFor("the chat login", () -> "10001".equals(EMChatManager.getInstance().currentUser));
		EMChatManager.getInstance().unreadMsgsCount = 2;
		push(8000, "[{\"contentId\":7,\"articleId\":1,\"content\":\"回复\"}]");
		// The badge adds chat unreads and replies: 2 + 1 = 3.
		assertEquals("3", badge(main, R.id.tabMessage));
		// Shown again, the tab's activity is resumed, as a device's LocalActivityManager does.
		main.findViewById(R.id.tabHome).performClick();
		main.findViewById(R.id.tabMessage).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
		// After resuming, the chat shows the logged-in chat user.
		assertEquals("10001", chatUser(chat));
	}

	@Test
	public void theCentreButtonJoinsAVideoGroupOrFindsGroups() {
		login("13800000001");
		TordatixMainActivity main = startMain();
		// The popup's video entries come from the config, so it must be loaded before the popup
		// opens.
		waitFor("the config", () -> app.getConfigManager().getVideos() != null);
		GridView grid = openPopup(main);
		// Three entries; the first joins a video group and the third opens group search.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The chat opens once the group is joined.
		waitFor("the chat", () -> shadow(main).peekNextStartedActivity() != null);
		Intent chat = nextStarted(main);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1001", chat.getStringExtra("groupId"));
		// The chat opens on group "1001" with chatType 2 and showvideo 1.
		assertEquals(2, chat.getIntExtra("chatType", 0));
		assertEquals(1, chat.getIntExtra("showvideo", 0));
		// The join is checked separately because the chat can open before the group list reflects
		// it.
		waitFor("the join", () -> EMGroupManager.getInstance().getGroupsFromServer().contains(
				EMGroupManager.getInstance().getGroupFromServer("1001")));

		grid = openPopup(main);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// Already logged in, group search opens directly.
		assertEquals(GroupsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void findGroupWhenLoggedOutGoesThroughTheLogin() {
		TordatixMainActivity main = startMain();
		waitFor("the config", () -> app.getConfigManager().getVideos() != null);
		GridView grid = openPopup(main);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		ShadowActivity.IntentForResult gate = shadow(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		// Logged out, group search first opens the login for a result with request code 17.
		assertEquals(17, gate.requestCode);
		Intent login = gate.intent;

		LoginActivity screen = loginThroughTheScreen(login, "13800000001");
		// The login screen's own result code and intent are handed back to the main screen.
		shadow(main).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		waitFor("the groups", () -> {
			// Each poll removes one started intent, so anything the main screen starts before
			// GroupsActivity is passed over.
			Intent next = shadow(main).getNextStartedActivity();
			return next != null && GroupsActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	@Test
	public void aReplyOrANewFanPushIsListedBadgedAndNotified() throws Exception {
		TordatixMainActivity main = startMain();
		push(8000, "[{\"contentId\":7,\"articleId\":1,\"content\":\"回复\"}]");
		// the same reply pushed again is listed once
		push(8000, "[{\"contentId\":7,\"articleId\":1,\"content\":\"回复\"}]");
		assertEquals(1, MessageDataFactory.getInstance().getMessageReply().getCount());
		assertEquals("1", badge(main, R.id.tabMessage));
		// Each notification uses id 1, so a later push replaces the earlier one, and each check
		// reads the latest.
		assertEquals(MyReplyActivity.class.getName(), opens(notification()));

		push(8001, "[{\"userId\":10002,\"nickName\":\"小红\"}]");
		assertEquals(1, MessageDataFactory.getInstance().getMessageFans().getCount());
		// A new fan badges the my tab rather than the messages tab.
		assertEquals("1", badge(main, R.id.tabMy));
		assertEquals(MyFansActivity.class.getName(), opens(notification()));

		// Code 8007 carries an object, not a list, and its notification opens the splash screen
		// with the pushed title.
		push(8007, "{\"versionCode\":2,\"title\":\"发现新版本\",\"updateContent\":\"修复\"}");
		assertEquals(SplashActivity.class.getName(), opens(notification()));
		assertEquals("发现新版本", shadowOf(notification()).getContentTitle());
	}

	@Test
	public void noNotificationWhenOffAndNothingForAnUnknownCode() {
		TordatixMainActivity main = startMain();
		SharePrefUtils.getInstance().setShowNotification(false);
		push(8000, "[{\"contentId\":7,\"articleId\":1,\"content\":\"回复\"}]");
		// With notifications off, a reply is still listed and badged; only the notification is
		// left out.
		assertEquals("1", badge(main, R.id.tabMessage));
		assertNull(notification());

		SharePrefUtils.getInstance().setShowNotification(true);
		// An unknown code is ignored: the reply list keeps its single entry, the badge stays "1"
		// and no notification is posted.
		push(8123, "[{\"contentId\":8,\"articleId\":1,\"content\":\"回复\"}]");
		assertEquals(1, MessageDataFactory.getInstance().getMessageReply().getCount());
		assertEquals("1", badge(main, R.id.tabMessage));
		assertNull(notification());
	}

	@Test
	public void theReplyBroadcastSwitchesToTheMessagesTab() {
		TordatixMainActivity main = startMain();
		push(8000, "[{\"contentId\":7,\"articleId\":1,\"content\":\"回复\"}]");
		// The broadcast by itself switches the main screen to the messages tab.
		app.sendBroadcast(new Intent("com.tordatix.pushreply.recevicer"));
		settle();
		assertEquals(MainActivity.class.getSimpleName(), main.getTabHost().getCurrentTabTag());
		assertNull(notification());
	}

	// ------------------------------------------------------------------ helpers

	private TordatixMainActivity startMain() {
		// tabname selects the home tab first, so the tests can see later switches to other tabs.
		return start(TordatixMainActivity.class, new Intent().putExtra("tabname", TabHomeActivity.class.getSimpleName()));
	}

	/** Hands a message to the push service as the push SDK does: {"extra":{"data":"{result, data}"}}. */
	private void push(int result, String data) {
		try {
			// data is a string holding JSON. push(8001, "[{...}]") gives
			// {"extra":{"data":"{\"result\":8001,\"data\":[{...}]}"}}.
			JSONObject message = new JSONObject().put("extra",
					new JSONObject().put("data", "{\"result\":" + result + ",\"data\":" + data + "}"));
			final Intent intent = new Intent(app, UmenPushIntentService.class).putExtra("body", message.toString());
			// An IntentService handles its intents on its own worker thread.
			final UmenPushIntentService service = Robolectric.buildIntentService(UmenPushIntentService.class, intent).create().get();
			// The handler runs on its own thread, and join waits for it to end before the main
			// looper is settled.
			Thread worker = new Thread(() -> service.onHandleIntent(intent));
			worker.start();
			worker.join();
		} catch (Exception e) {
			// Any failure of building or handling the message fails the test at once.
			throw new RuntimeException(e);
		}
		// Settling runs the main-looper work the handler posted, such as badge updates.
		settle();
	}

	/** The main screen's activity shadow (shadowOf would pick the TabActivity one that AppTest replaces). */
	private static ShadowActivity shadow(Activity a) {
		return Shadow.extract(a);
	}

	private Notification notification() {
		// Null when no notification with id 1 was posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static String opens(Notification n) {
		// The class the notification's PendingIntent would start.
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	private static String chatUser(Activity chat) {
		// The chat screen shows its user as the first child of its content view.
		return ((TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	private static String badge(Activity main, int tab) {
		TextView count = (TextView) main.findViewById(tab).findViewById(R.id.tvCount);
		// A hidden badge reads as "", so hidden and "0" are told apart.
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	private GridView openPopup(TordatixMainActivity main) {
		// The centre tab shows the popup rather than switching tabs.
		main.findViewById(R.id.tabChat).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gvTools);
		// Measuring and laying the grid out at 1000 by 1000 makes it create child views, so
		// getChildAt works for the item clicks.
		grid.measure(0, 0);
		grid.layout(0, 0, 1000, 1000);
		return grid;
	}

	/** Logs in on the login screen; its chat login (loginHx) runs after a 100 ms delay. */
	private LoginActivity loginThroughTheScreen(Intent intent, String phone) {
		final LoginActivity screen = start(LoginActivity.class, intent);
		// Settling first lets the screen finish starting before its fields are filled.
		settle();
		((EditText) screen.findViewById(R.id.etPhoneNum)).setText(phone);
		((EditText) screen.findViewById(R.id.etPass)).setText("111111");
		screen.findViewById(R.id.btnLogin).performClick();
		// One main-looper task at a time, so the caller gets the screen right as it finishes, as a
		// device hands the result back before the chat login started by the same login answers.
		org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
		// The loop gives up after 15 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 15000;
		while (!screen.isFinishing()) {
			assertTrue("timed out waiting for the login", System.currentTimeMillis() < end);
			// When nothing is due, the clock moves on 1 ms so delayed tasks become due. The 100 ms
			// chat login takes about a hundred such steps unless the screen finishes first.
			if (looper.isIdle())
				looper.idleFor(Duration.ofMillis(1));
			else
				looper.runOneTask();
		}
		return screen;
	}
}
