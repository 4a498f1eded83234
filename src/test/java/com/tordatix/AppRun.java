/*
 * Drives the app from its splash screen through every page of the first-run guide to the main
 * screen and each of its four tabs, saving a PNG of each screen under target/screens. The server
 * and application come from the AppTest base for each run. Each activity is built by start from
 * the intent the previous one launched, read back with nextStarted, so the steps only work in this
 * order. settle runs before every capture so that worker threads and the main looper have
 * finished.
 */
package com.tordatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tordatix.activity.GuideActivity;
import com.tordatix.activity.SplashActivity;
import com.tordatix.activity.TordatixMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's run command: starts the backend stand-in, then runs the app from its launcher under
 * Robolectric, through the first-run guide to the main screen and its tabs, saving a PNG of each
 * screen under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {

	@Test
	public void run() throws Exception {
		System.out.println("backend stand-in at " + server.getBaseUrl());
		Activity splash = start(SplashActivity.class, null);
		Intent next = nextStarted(splash);
		System.out.println("SplashActivity opened " + next.getComponent().getShortClassName());

		GuideActivity guide = start(GuideActivity.class, next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.home_ad);
		// Pages are shown without animation and settled before capture, so file guide-1 holds
		// pager page 0; a three-page adapter gives guide-1 to guide-3.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			settle();
			save(guide, "guide-" + (i + 1));
		}
		// The start button is only tapped after the loop, so the guide is on its last page, as a
		// user would reach it.
		guide.findViewById(R.id.btnStart).performClick();
		next = nextStarted(guide);
		System.out.println("the guide's start button opened " + next.getComponent().getShortClassName());

		TordatixMainActivity main = start(TordatixMainActivity.class, next);
		for (int id : new int[] {R.id.tabHome, R.id.tabGroup, R.id.tabMessage, R.id.tabMy}) {
			main.findViewById(id).performClick();
			settle();
			// The sleep between two settles gives content loaded on HttpService's threads time to
			// post back before the capture.
			Thread.sleep(500);
			settle();
			// The name comes from the TabHost's current tag, not from the clicked id, so each file
			// records which tab the click really selected.
			String tab = main.getTabHost().getCurrentTabTag();
			save(main, "main-" + tab);
		}
	}

	private void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// EXACTLY specs at the decor's current size force a fresh measure and layout without
		// resizing, so the bitmap below matches the view in size.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File file = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens on first use, and its false result for an existing
		// directory is ignored.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + name + " saved as " + file);
	}
}
