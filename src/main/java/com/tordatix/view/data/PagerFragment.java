/*
 * Pairs a tab indicator view with a BaseFragment content and a title, giving the indicator
 * wrap-content size with 3 px side margins; hideTab removes the indicator from layout.
 */
package com.tordatix.view.data;

import android.view.View;
import android.widget.LinearLayout;

import com.tordatix.activity.base.BaseFragment;

public class PagerFragment<T extends BaseFragment> {

	public View indictor;
	public T content;
	public String title;
	private final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
	public PagerFragment(View indic,T content){
		indictor = indic;
		this.content = content;
		params.setMargins(3, 0, 3, 0);
		indictor.setLayoutParams(params);
	}
	
	
	public void hideTab(){
		indictor.setVisibility(View.GONE);
	}


	public T getContent() {
		return content;
	}
	
	
}
