/*
 * Opens every activity the manifest declares, in turn, under a logged-in user, and then runs each
 * one through pause, stop and destroy. Activities that need extras get the same ones their callers
 * pass, built from article 3 of the local server and its author. Every failure is collected with
 * its stack trace, so a single run reports all broken screens. A screen also fails if its title
 * bar's back button was inflated with another activity's context.
 */
package com.tordatix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lib.bean.data.Article;
import com.lib.bean.data.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Every activity the manifest declares opens from a plain Intent with the extras its callers give, its title bar built on it. */
public class ScreensTest extends AppTest {

	@Test
	public void everyDeclaredActivityOpensAndCloses() throws Exception {
		// Logging in first lets screens that read the current user find one.
		UserInfo me = login("13800000001");
		Article article = Constant.gson.fromJson(server.getArticle(3), Article.class);
		// The article's images are pointed at a file on the local server, so the image screens
		// load from this machine.
		article.setImages(Collections.singletonList(server.getBaseUrl() + "files/head10002.png"));
		UserInfo other = article.getUser();

		// The map is keyed by simple class name, and a screen missing from it gets an empty
		// Intent.
		Map<String, Intent> extras = new HashMap<String, Intent>();
		extras.put("TordatixMainActivity", new Intent().putExtra("tabname", "TabHomeActivity"));
		extras.put("ImageDetailActivity", new Intent().putExtra("detail", article).putExtra("title", 0));
		extras.put("MasterArticleActivity", new Intent().putExtra("detail", article).putExtra("title", article.getArticleId()));
		extras.put("BlockActivity", new Intent().putExtra("detail", article.getBlock()));
		extras.put("PublicArticleActivity", new Intent().putExtra("detail", article.getBlock()));
		extras.put("SearchBlockActivity", new Intent().putExtra("detail", "留学"));
		extras.put("UserDetailActivity", new Intent().putExtra("detail", other));
		extras.put("OtherArticleActivity", new Intent().putExtra("detail", other.getUserId()));
		extras.put("ChatActivity", new Intent().putExtra("userId", "" + other.getUserId()));
		extras.put("MyModifyNickActivity", new Intent().putExtra("title", me.getNickName()));
		extras.put("MyModifyNationActivity", new Intent().putExtra("title", me.getAttentNation()));
		extras.put("MyModifyEdutcationActivity", new Intent().putExtra("title", me.getEducation()));

		StringBuilder failures = new StringBuilder();
		// The activity list comes from the package manager, so a screen added to the manifest is
		// covered without changing this test.
		ActivityInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : declared) {
			String simple = info.name.substring(info.name.lastIndexOf('.') + 1);
			Intent intent = extras.containsKey(simple) ? extras.get(simple) : new Intent();
			try {
				Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
				// setClass changes the stored Intent itself, and setup takes the screen through
				// create, start, postCreate, resume and visible.
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup();
				settle();
				// A title bar is built on its own screen, not on one opened before.
				android.view.View back = screen.get().findViewById(R.id.imgBack);
				// A back button whose context is not this screen was inflated with an earlier
				// activity's context.
				if (back != null && back.getContext() != screen.get())
					failures.append(info.name).append(": title bar built on another screen\n");
				screen.pause().stop().destroy();
			} catch (Throwable t) {
				StringWriter trace = new StringWriter();
				t.printStackTrace(new PrintWriter(trace));
				failures.append(info.name).append(": ").append(trace).append('\n');
			}
		}
		// An empty string means no screen failed, and otherwise the assertion message lists each
		// failure.
		assertEquals("", failures.toString());
	}
}
