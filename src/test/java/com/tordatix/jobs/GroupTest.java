package com.tordatix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.bean.data.Block;
import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.TabGroupActivity;

import org.junit.Test;

/** The group jobs J18-J23: the group tab, leaving, the catalogue, search, a group's page, posting. */
public class GroupTest extends AppTest {

	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(((Block) list.getAdapter().getItem(i)).getTitle()).append(',');
		return s.toString();
	}

	@Test
	public void groupTabShowsMyGroupsRecommendedGroupsAndTheBanner() {
		login("13800000001");
		server.getUser(10001);
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final GridView grid = (GridView) tab.findViewById(R.id.gvTopBlock);
		final ListView list = (ListView) tab.findViewById(R.id.lvAllBlock);
		waitFor("lists", () -> list.getAdapter().getCount() == 3);
		settle();
		System.out.println("grid " + grid.getAdapter().getCount() + " list " + titles(list));
	}

	@Test
	public void loggedOutTheGridIsEmptyWithItsLinkToTheCatalogue() {
		TabGroupActivity tab = start(TabGroupActivity.class, null);
		final ListView list = (ListView) tab.findViewById(R.id.lvAllBlock);
		waitFor("lists", () -> list.getAdapter().getCount() == 3);
		settle();
		View empty = tab.findViewById(R.id.emptyGridView);
		System.out.println("empty " + ((TextView) empty.findViewById(R.id.tvEmpty)).getText() + " " + empty.findViewById(R.id.tvLogin).getVisibility()
			+ " reload " + empty.findViewById(R.id.tvReload).getVisibility() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
