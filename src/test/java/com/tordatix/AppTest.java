package com.tordatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.lib.bean.data.UserInfo;
import com.lib.service.http.HttpLogin;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MasterArticleActivity;
import com.tordatix.server.BackendServer;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the real ECApplication under Robolectric, talking to a fresh backend
 * stand-in on this machine for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.Act.class, AppTest.Host.class, AppTest.Spec.class, AppTest.Lam.class})
public abstract class AppTest {

	protected BackendServer server;
	protected ECApplication app;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		System.setProperty("tordatix.server", server.getBaseUrl());
		app = (ECApplication) RuntimeEnvironment.getApplication();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// https calls to WeChat's API host reach the server's WeChat stand-in (WeChatApi) on this machine.
		Protocol.registerProtocol("https", new Protocol("https", new ProtocolSocketFactory() {
			public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
				return createSocket(host, port);
			}

			public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
				return createSocket(host, port);
			}

			public Socket createSocket(String host, int port) throws IOException {
				if (!"api.weixin.qq.com".equals(host))
					return new SSLProtocolSocketFactory().createSocket(host, port);
				return new Socket(InetAddress.getLoopbackAddress(), server.getPort());
			}
		}, 443));
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// A task still on HttpService's threads would post its answer into the next test's start.
		Field exec = com.lib.service.common.HttpService.class.getDeclaredField("exec");
		exec.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) exec.get(null);
		for (long end = System.currentTimeMillis() + 10000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end;)
			settle();
		shadowOf(Looper.getMainLooper()).idle();
		Protocol.unregisterProtocol("https");
		// The app keeps singletons in statics; the next test starts a new application.
		for (String name : new String[] {"com.lib.util.SharePrefUtils", "com.lib.service.common.MessageObservable",
				"com.lib.service.common.MessageTabHostObservable"}) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		com.lib.service.common.MessageDataFactory.getInstance().clear();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until the condition holds; the HTTP tasks run on HttpService's threads. */
	protected void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// The clock moves with the wait, so work posted with a delay (exeRunnableDelay) runs.
				shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
				if (Boolean.TRUE.equals(condition.call()))
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out waiting for " + what);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets queued work on both the worker threads and the main looper finish. */
	protected void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(30, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs a seeded user in through the app's own login task. */
	protected UserInfo login(String phone) {
		final UserInfo user = new UserInfo(phone, "111111", null);
		new HttpLogin(app) {
			@Override
			public void load() {
				mRequest.addObject(user);
				super.load();
			}
		}.load();
		waitFor("login of " + phone, () -> app.getUserManager().getUserInfo() != null
				&& phone.equals(app.getUserManager().getUserInfo().getUsername()));
		settle();
		return app.getUserManager().getUserInfo();
	}

	/** Posts a reply to an article on the server, as that user; returns the server's answer. */
	protected JsonObject reply(long userId, long articleId, String text) {
		JsonObject r = new JsonObject();
		r.addProperty("userId", userId);
		r.addProperty("articleId", articleId);
		r.addProperty("title", text);
		r.addProperty("content", text);
		return server.call("forum3/addArticle", r).getAsJsonObject();
	}

	/** Opens the top-right menu and taps its entry. */
	protected void menu(MasterArticleActivity detail, int entry) {
		ListView items = openMenu(detail);
		items.getChildAt(entry).performClick();
		settle();
	}

	protected ListView openMenu(MasterArticleActivity detail) {
		detail.findViewById(R.id.btnSearch).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView items = (ListView) pop.getContentView().findViewById(R.id.listMenuRight);
		items.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		items.layout(0, 0, 400, items.getMeasuredHeight());
		return items;
	}

	/** Taps the send button of the reply bar. */
	protected static void send(MasterArticleActivity detail) {
		ViewGroup bar = (ViewGroup) detail.findViewById(R.id.etContent).getParent();
		find(bar, Button.class).performClick();
	}

	/** Taps the row at this position of the list in the dialog on top. */
	protected void choose(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		shadowOf(find(dialog.getWindow().getDecorView(), ListView.class)).performItemClick(position);
		settle();
	}

	/** The first view of this type in the tree under v, or null. */
	protected static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Answers the login gate the activity opened with this request code, by logging in there as a user would. */
	protected void passLoginGate(Activity from, int request, String phone) {
		ShadowActivity.IntentForResult gate = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(request, gate.requestCode);
		final LoginActivity login = start(LoginActivity.class, gate.intent);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.etPass)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor("login", login::isFinishing);
		assertTrue(app.getUserManager().getUserInfo() != null);
		shadowOf(from).receiveResult(gate.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null)
			intent = new Intent();
		intent.setClass(app, cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the given one started, or null. */
	protected Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	// Robolectric's own TabActivity shadows detach the TabHost; these let the real one run and
	// start each tab's activity.
	@Implements(TabActivity.class)
	public static class Act extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Lam {
		private final Map<String, Activity> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			Activity a = started.get(id);
			if (a == null) {
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// Not made visible on its own: the TabHost shows its window's decor in the tab content.
				a = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume().get();
				started.put(id, a);
			}
			current = a;
			return a.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
