package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.service.process.FansProcessor;
import com.lib.util.SharePrefUtils;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.MyArticleActivity;
import com.tordatix.activity.MyAttionActivity;
import com.tordatix.activity.MyFansActivity;
import com.tordatix.activity.MyFavArticleActivity;
import com.tordatix.activity.SettingActivity;
import com.tordatix.activity.TabHomeActivity;
import com.tordatix.activity.TabMyActivity;
import com.tordatix.activity.TordatixMainActivity;

import org.junit.Test;

/** The my tab and the lists it opens (J30-J35). */
public class MyTest extends AppTest {

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void myTabShowsMeNewFansAndNewVersionAndOpensMyLists() {
		login("13800000001");
		server.setVersion(2);
		new FansProcessor().process("{\"result\":1,\"data\":[{\"userId\":10002,\"nickName\":\"小红\"},{\"userId\":10003}]}");
		long t0 = System.currentTimeMillis();
		// The home tab asks for the config; a my tab made after that shows the new version.
		start(TabHomeActivity.class, null);
		System.out.println("T home " + (System.currentTimeMillis() - t0));
		waitFor("config", () -> app.getConfigManager().hasNewVersion());
		TabMyActivity my = start(TabMyActivity.class, null);
		System.out.println("T my " + (System.currentTimeMillis() - t0));
		settle();

		assertEquals("小明", ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		ListView rows = (ListView) my.findViewById(R.id.lvMoney);
		View fans = rows.getAdapter().getView(2, null, rows);
		assertEquals("2", ((TextView) fans.findViewById(R.id.tvCount)).getText().toString());
		assertEquals(View.VISIBLE, fans.findViewById(R.id.tvCount).getVisibility());
		ListView setting = (ListView) my.findViewById(R.id.lvBrowser);
		assertEquals(View.VISIBLE, setting.getAdapter().getView(0, null, setting).findViewById(R.id.imgNews).getVisibility());

		Class<?>[] lists = {MyArticleActivity.class, MyAttionActivity.class, MyFansActivity.class, MyFavArticleActivity.class};
		for (int i = 0; i < lists.length; i++) {
			clickRow(rows, i);
			assertEquals(lists[i].getName(), cls(nextStarted(my)));
		}
		clickRow(setting, 0);
		assertEquals(SettingActivity.class.getName(), cls(nextStarted(my)));
	}

	@Test
	public void loggedOutEachMyRowOpensLoginFirst() {
		TabMyActivity my = start(TabMyActivity.class, null);
		assertEquals(my.getString(R.string.msg_label_unlogin), ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
		ListView rows = (ListView) my.findViewById(R.id.lvMoney);
		for (int i = 0; i < 4; i++) {
			clickRow(rows, i);
			assertEquals(LoginActivity.class.getName(), cls(nextStarted(my)));
		}

		clickRow(rows, 0);
		Intent gate = nextStarted(my);
		LoginActivity login = start(LoginActivity.class, gate);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPass)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(SharePrefUtils.getInstance().isLogin());
		shadowOf(my).receiveResult(gate, Activity.RESULT_OK, null);
		assertEquals(MyArticleActivity.class.getName(), cls(nextStarted(my)));
		assertEquals("小明", ((TextView) my.findViewById(R.id.tvUserName)).getText().toString());
	}
}
