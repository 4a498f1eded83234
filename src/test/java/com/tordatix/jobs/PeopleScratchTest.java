package com.tordatix.jobs;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tordatix.AppTest;
import com.tordatix.R;
import com.tordatix.activity.SearchActivity;

import org.junit.Test;

public class PeopleScratchTest extends AppTest {
	@Test
	public void tabs() {
		for (int i = 0; i < 6; i++) {
			SearchActivity s = start(SearchActivity.class, null);
			((EditText) s.findViewById(R.id.etSearch)).setText("小红");
			((TabLayout) s.findViewById(R.id.tabs)).getTabAt(1).select();
			ViewPager pager = (ViewPager) s.findViewById(R.id.vPager);
			final RecyclerView rv = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview);
			waitFor("any", () -> rv.getAdapter().getItemCount() >= 1);
			settle(); settle();
			System.out.println("COUNT " + rv.getAdapter().getItemCount());
		}
	}
}
