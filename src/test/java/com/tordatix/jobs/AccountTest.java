/*
 * Runs the account flows through the real LoginActivity and its fragment pages against the local
 * server: phone login from the my tab, the test-account picker, WeChat sign-in, registration with
 * an area code and an SMS-delivered captcha, password reset, logout and the input checks. The
 * helpers type, click and text act on the page now in fragmentContainer, so a test must switch
 * pages and settle before touching that page's fields. Ear registers with the page manager to
 * record message codes such as 8002 and 8005. Several tests clear EMChatManager's currentUser
 * first, so a later wait can only pass after a fresh chat login.
 */
package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.lib.bean.data.BindInfo;
import com.lib.bean.data.UserInfo;
import com.lib.recevier.SMSBroadcastReceiver;
import com.lib.service.common.MessageListener;
import com.lib.service.common.MessageObservable;
import com.lib.service.http.HttpSaveBaidu;
import com.lib.util.SharePrefUtils;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MyDetailActivity;
import com.tordatix.activity.TabMyActivity;
import com.tordatix.wxapi.WXEntryActivity;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The account: log in (with the chat login and the push registration), the test-account picker, WeChat
 * sign-in, register, reset the password and log out.
 */
public class AccountTest extends AppTest {

	/** An open page that notes the codes pushed to all pages. */
	public static class Ear extends Activity implements MessageListener {
		/**
		 * Every code passed to update is appended in order, with duplicates kept.
		 */
		final List<Integer> heard = new ArrayList<Integer>();

		@Override
		public void update(int msg, Object args) {
			heard.add(msg);
		}
	}

	@Test
	public void logInFromTheMyTabStoresTheUserAndRunsChatLoginAndPushRegistration() {
		// User 10001 follows 10002 on the server before the login, so the login can store the
		// followed user, as asserted further down.
		follow(10001, 10002);
		// Clearing the chat user means the check after login can only pass if the chat login set
		// it again.
		EMChatManager.getInstance().currentUser = null;
		Ear ear = new Ear();
		// Ear is registered before the login so that it hears the 8002 and 8005 codes the login
		// sends.
		app.getPageManager().initActivity(ear);
		TabMyActivity my = start(TabMyActivity.class, null);
		// While no one is logged in, tapping the head opens LoginActivity for a result, and the
		// test reads that intent back.
		my.findViewById(R.id.rvHead).performClick();
		Intent toLogin = shadowOf(my).getNextStartedActivityForResult().intent;
		LoginActivity login = start(LoginActivity.class, toLogin);

		type(login, R.id.etPhoneNum, "13800000001");
		type(login, R.id.etPass, "111111");
		click(login, R.id.btnLogin);
		waitFor("login", login::isFinishing);

		assertEquals(app.getString(R.string.msg_toast_login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13800000001", SharePrefUtils.getInstance().getUserName());
		assertEquals("小明", app.getUserDao().queryforFirst("username", "13800000001").getNickName());
		assertEquals("小明", ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		assertTrue(ear.heard.contains(8002));
		// the push stand-in's registration id is kept and reaches the server
		String regId = UmengRegistrar.getRegistrationId(app);
		assertEquals(regId, app.getDao(BindInfo.class).queryforFirst().getDeviceToken());
		waitFor("push registration", () -> server.getBinding(10001) != null);
		assertEquals(regId, server.getBinding(10001).get("deviceToken").getAsString());
		// the registration task ends well though its answer is a Boolean, not a list
		boolean[] ended = new boolean[1];
		new HttpSaveBaidu(app) {
			@Override
			protected void success() {
				ended[0] = true;
			}
		}.load();
		waitFor("the push registration to end", () -> ended[0]);
		// the followed user is stored, the chat stand-in logs in, the pages hear 8005
		waitFor("chat login", () -> ear.heard.contains(8005));
		assertEquals("10001", EMChatManager.getInstance().currentUser);
		assertEquals("小红", app.getUserDao().queryforFirst("userId", 10002L).getNickName());

		// When the login result reaches the my tab, it goes on to MyDetailActivity.
		shadowOf(my).receiveResult(toLogin, Activity.RESULT_OK, null);
		assertEquals(MyDetailActivity.class.getName(), nextStarted(my).getComponent().getClassName());
	}

	@Test
	public void theTestAccountPickerFillsPhoneAndPassword() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.imgSwitchLogin);
		// The picker's list is found inside the latest dialog's decor view.
		ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
		// Position 1 of the picker is compared with entry 1 of the testusername array.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(app.getResources().getStringArray(R.array.testusername)[1], text(login, R.id.etPhoneNum));
		// The app holds no password: it comes from the setting, here the stand-in's seed password.
		assertEquals("", text(login, R.id.etPass));
		// System properties are shared by the whole JVM, so the finally block clears this one even
		// if an assertion fails.
		System.setProperty("tordatix.testpassword", "111111");
		try {
			list.performItemClick(list.getChildAt(1), 1, 1);
			assertEquals("111111", text(login, R.id.etPass));
		} finally {
			System.clearProperty("tordatix.testpassword");
		}
	}

	@Test
	public void weChatSignInBindsTheWeChatUserAndLogsIn() {
		// The server is made to accept code-1 for this nickname, and the openid it returns is the
		// one bound to the user later.
		String openid = server.grantWeChat("code-1", "微信小王");
		EMChatManager.getInstance().currentUser = null;
		LoginActivity login = start(LoginActivity.class, null);

		// A code WeChat never granted: its API refuses, binding fails, the login screen says so and stays.
		click(login, R.id.loginWechat);
		// WXEntryActivity gets a successful sign-in answer carrying code-9, which the server never
		// granted.
		WXEntryActivity wx = start(WXEntryActivity.class, weChatGranted("code-9"));
		waitFor("the refused sign-in to end", wx::isFinishing);
		assertEquals(app.getString(R.string.msg_toast_wechat_grand_user_binding_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(login.getProcessbar().isShowing());
		assertFalse(login.isFinishing());
		assertFalse(SharePrefUtils.getInstance().isLogin());

		click(login, R.id.loginWechat);
		// WXAPIFactory.lastReq holds the latest request the app sent, so the requested scope can
		// be checked.
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
		assertTrue(login.getProcessbar().isShowing());
		start(WXEntryActivity.class, weChatGranted("code-1"));
		waitFor("the sign-in to end", login::isFinishing);
		assertEquals(app.getString(R.string.msg_toast_wechat_grand_user_binding_success), ShadowToast.getTextOfLatestToast());
		UserInfo me = app.getUserManager().getUserInfo();
		assertEquals("微信小王", me.getNickName());
		// The server's record for the logged-in user carries the granted openid, which shows the
		// sign-in bound the account.
		assertEquals(openid, server.getUser(me.getUserId()).get("openid").getAsString());
		assertTrue(SharePrefUtils.getInstance().isLogin());
		assertEquals(me.getUsername(), SharePrefUtils.getInstance().getUserName());
		assertEquals(me.getUserId() + "", EMChatManager.getInstance().currentUser);
	}

	@Test
	public void aRefusedChatLoginClosesTheWaitAndSaysSo() {
		LoginActivity login = start(LoginActivity.class, null);
		// The WeChat tap opens the wait dialog that the chat refusal must close.
		click(login, R.id.loginWechat);
		// the bound user as WXEntryActivity logs in and hands on, here one without a password, which the chat server refuses
		UserInfo bound = new UserInfo();
		// The bound user carries only an id and no password, so the chat login refuses it.
		bound.setUserId(login("13800000001").getUserId());
		// Code 9004 with that user is the hand-on that LoginActivity receives.
		MessageObservable.getInstance().notifyMessage(9004, bound);
		waitFor("the refusal", () -> "聊天登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.getProcessbar().isShowing());
	}

	/** WeChat's granted sign-in response with the code, as it reaches WXEntryActivity. */
	private static Intent weChatGranted(String code) {
		// A successful response carrying the code as its token is written into a Bundle, as the
		// WeChat SDK delivers it to WXEntryActivity.
		SendAuth.Resp granted = new SendAuth.Resp();
		granted.errCode = BaseResp.ErrCode.ERR_OK;
		granted.token = code;
		Bundle extras = new Bundle();
		granted.toBundle(extras);
		return new Intent().putExtras(extras);
	}

	@Test
	public void registerWithAnAreaCodeAndTheSmsCodeLogsTheNewUserIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tvRegister);
		settle();
		// The area field opens a list on the current page, and row 1 is the Hong Kong entry with
		// code 852.
		click(login, R.id.etAreaNum);
		ListView areas = (ListView) page(login).findViewById(R.id.mList);
		areas.performItemClick(areas.getChildAt(1), 1, 1);
		assertEquals("香港   (852)", text(login, R.id.etAreaNum));

		type(login, R.id.etPhoneNum, "13900000009");
		type(login, R.id.etPass, "abc123");
		click(login, R.id.btnGetCaptcha);
		waitFor("captcha", () -> server.captchaFor("13900000009") != null);
		// The button's text starting with 59 shows the server accepted the request and the
		// countdown began.
		waitFor("countdown", () -> text(login, R.id.btnGetCaptcha).startsWith("59"));

		// The receiver's own prefix and suffix wrap the captcha, so the receiver can find it in
		// the SMS and fill the captcha field.
		receiveSms(field("smsPre") + server.captchaFor("13900000009") + field("smsEnd"));
		assertEquals(server.captchaFor("13900000009"), text(login, R.id.etCapcha));

		click(login, R.id.btnRegister);
		waitFor("register", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		JsonObject user = server.findUser("13900000009");
		// The chosen area code is stored on the server with the new user, and that user becomes
		// the logged-in one in the app.
		assertEquals("852", user.get("areaCode").getAsString());
		assertEquals(user.get("userId").getAsLong(), (long) app.getUserManager().getUserInfo().getUserId());
		assertEquals("13900000009", SharePrefUtils.getInstance().getUserName());
		waitFor("chat login", () -> user.get("userId").getAsString().equals(EMChatManager.getInstance().currentUser));
	}

	@Test
	public void resetThePasswordThenTheNewOneLogsIn() {
		// The my tab is opened before the reset so it can show the user the reset logs in.
		TabMyActivity my = start(TabMyActivity.class, null);
		Ear ear = new Ear();
		app.getPageManager().initActivity(ear);
		LoginActivity reset = start(LoginActivity.class, null);
		click(reset, R.id.tvForgetPass);
		settle();
		type(reset, R.id.etPhoneNum1, "13800000002");
		// Fields on the reset page carry ids ending in 1, unlike those of the register page.
		click(reset, R.id.btnGetCaptcha1);
		waitFor("captcha", () -> server.captchaFor("13800000002") != null);
		type(reset, R.id.etCapcha1, server.captchaFor("13800000002"));
		type(reset, R.id.etPass1, "222222");
		click(reset, R.id.btnRegister1);
		waitFor("reset", reset::isFinishing);
		assertEquals(app.getString(R.string.msg_toast_password_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		// The server keeps the new password as entered.
		assertEquals("222222", server.findUser("13800000002").get("password").getAsString());
		// the reset logs the user in: the my tab shows them and the pages after it hear 8002
		assertEquals("小红", ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		assertTrue(ear.heard.contains(8002));

		// the login screen closes only on a successful login
		logIn("13800000002", "222222");
	}

	@Test
	public void logOutFromMyDetailClearsTheUserAndTellsThePages() {
		logIn("13800000001", "111111");
		UserInfo me = app.getUserManager().getUserInfo();
		TabMyActivity my = start(TabMyActivity.class, null);
		MyDetailActivity detail = start(MyDetailActivity.class, null);
		// Exit opens a confirm dialog, and the tap below finds its confirm button by its text.
		detail.findViewById(R.id.btnExit).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String confirm = app.getString(R.string.msg_label_confirm);
		find(dialog, v -> v instanceof TextView && confirm.equals(((TextView) v).getText().toString())).performClick();

		assertTrue(detail.isFinishing());
		// Logout clears the stored user name, the user row, the manager's user, the my tab's name
		// and the chat user.
		assertEquals("", SharePrefUtils.getInstance().getUserName());
		assertNull(app.getUserDao().queryforFirst("userId", me.getUserId()));
		assertNull(app.getUserManager().getUserInfo());
		assertEquals(app.getString(R.string.msg_label_unlogin), ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		assertNull(EMChatManager.getInstance().currentUser);
	}

	@Test
	public void loginChecksPhoneAndPasswordAndShowsTheServersMessage() {
		LoginActivity login = start(LoginActivity.class, null);
		String[][] cases = { { "", "111111", "请输入手机号" }, { "1380000abc", "111111", "手机号格式不正确" },
				{ "13800000001", "", "请输入密码" } };
		// Each case fails a check in the app before any request, so its toast appears at once
		// without a wait.
		for (String[] c : cases) {
			type(login, R.id.etPhoneNum, c[0]);
			type(login, R.id.etPass, c[1]);
			click(login, R.id.btnLogin);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The phone from the last case stays in its field, so only the wrong password reaches the
		// server, and its message is shown.
		type(login, R.id.etPass, "999999");
		click(login, R.id.btnLogin);
		waitFor("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(SharePrefUtils.getInstance().isLogin());
	}

	@Test
	public void registerChecksTheCaptchaAndARegisteredPhone() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tvRegister);
		settle();
		type(login, R.id.etPass, "abc123");
		// Registering before asking for a captcha is refused first, and then asking with no phone
		// gives the phone message.
		click(login, R.id.btnRegister);
		assertEquals(app.getString(R.string.msg_toast_get_captcha), ShadowToast.getTextOfLatestToast());
		click(login, R.id.btnGetCaptcha);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(login, R.id.etPhoneNum, "13900000009");
		click(login, R.id.btnGetCaptcha);
		waitFor("captcha", () -> server.captchaFor("13900000009") != null);
		click(login, R.id.btnRegister);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Whatever code the server sent, this picks one that differs from it, so the server always
		// answers with its wrong-captcha message.
		type(login, R.id.etCapcha, "000000".equals(server.captchaFor("13900000009")) ? "111111" : "000000");
		click(login, R.id.btnRegister);
		waitFor("wrong captcha", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// The phone is changed to a number already registered on the server, and the server
		// refuses it.
		type(login, R.id.etPhoneNum, "13800000003");
		click(login, R.id.btnRegister);
		waitFor("registered phone", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// No user is created for the first phone, so none of the refused attempts registered it.
		assertNull(server.findUser("13900000009"));
	}

	@Test
	public void theCaptchaButtonCountsDownOncePerSecondThenOffersSendingAgain() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tvRegister);
		settle();
		type(login, R.id.etPhoneNum, "13900000009");
		click(login, R.id.btnGetCaptcha);
		waitFor("countdown", () -> text(login, R.id.btnGetCaptcha).startsWith("59"));
		String suffix = app.getString(R.string.msg_label_get_captcha_button_text);
		// Moving the main looper's clock one second takes the button from 59 to 58.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("58" + suffix, text(login, R.id.btnGetCaptcha));
		// A tap during the countdown sends nothing.
		type(login, R.id.etPhoneNum, "13900000008");
		// A tap while the countdown runs sends no request for the new number.
		click(login, R.id.btnGetCaptcha);
		settle();
		assertNull(server.captchaFor("13900000008"));
		// 58 more seconds bring the count to 0, and one more second puts the send label back, 60
		// seconds in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertEquals("0" + suffix, text(login, R.id.btnGetCaptcha));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(app.getString(R.string.msg_label_send_captcha), text(login, R.id.btnGetCaptcha));
	}

	// ---------------------------------------------------------------- helpers

	private void follow(long userId, long friendId) {
		// The attention call goes straight to the server, not through the app, so the relation
		// exists before any login.
		JsonObject p = new JsonObject();
		p.addProperty("userId", userId);
		p.addProperty("friendId", friendId);
		p.addProperty("type", 1);
		server.call("user3/attention", p);
	}

	/** Logs in on a new login screen as the user would, and lets the chat login that follows finish. */
	private void logIn(String phone, String pass) {
		// The chat user is cleared first, so the last wait only passes once this login has set it.
		EMChatManager.getInstance().currentUser = null;
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.etPhoneNum, phone);
		type(login, R.id.etPass, pass);
		click(login, R.id.btnLogin);
		waitFor("login of " + phone, login::isFinishing);
		String userId = String.valueOf(app.getUserManager().getUserInfo().getUserId());
		waitFor("chat login", () -> userId.equals(EMChatManager.getInstance().currentUser));
	}

	/** The view of the page the login screen shows now. */
	private static View page(LoginActivity a) {
		// The fragment in fragmentContainer is whichever page is shown, so lookups by id only find
		// fields on that page.
		return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
	}

	private static void type(LoginActivity a, int id, String s) {
		((EditText) page(a).findViewById(id)).setText(s);
	}

	private static void click(LoginActivity a, int id) {
		page(a).findViewById(id).performClick();
	}

	private static String text(LoginActivity a, int id) {
		return ((TextView) page(a).findViewById(id)).getText().toString();
	}

	/**
	 * The search is depth-first with a parent checked before its children; it returns the first
	 * match, or null.
	 */
	private static View find(View root, Predicate<View> which) {
		if (which.test(root))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), which);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The receiver's own SMS prefix or suffix (smsPre, smsEnd). */
	private static String field(String name) throws Exception {
		// The static fields are read by reflection, so the test message uses the same text the
		// receiver looks for.
		Field f = SMSBroadcastReceiver.class.getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(null);
	}

	/** The phone receives an SMS (a GSM SMS-DELIVER PDU in UCS-2), sent as the system sends it. */
	private void receiveSms(String body) {
		// The body is encoded as UTF-16BE, and write keeps only the low eight bits of its byte
		// count, so only bodies up to 127 characters get a correct length.
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		for (int b : new int[] { 0x00, 0x04, 0x08, 0x81, 0x01, 0x96, 0x00, 0x00, 0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 })
			pdu.write(b);
		pdu.write(ud.length);
		pdu.write(ud, 0, ud.length);
		// The PDU goes in a pdus array as an ordered broadcast, and settle then lets the captcha
		// reach the field.
		Intent sms = new Intent(SMSBroadcastReceiver.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] { pdu.toByteArray() });
		app.sendOrderedBroadcast(sms, null);
		settle();
	}
}
