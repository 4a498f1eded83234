/*
 * Fills the shared title area with a TitleBarView whose right view is hidden and whose modify
 * button calls the overridable clickModify; the title setters act on that bar.
 */
package com.tordatix.activity.base;

import android.view.View;

import com.lib.view.TitleBarView;

/**
 * 如果有TopBar,或则希望继承自此Activity
 */
public class TopActivity extends BaseTopActivity {

	protected TitleBarView topBar;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void initTop() {
		topBar = new TitleBarView(this);
		top.addView(topBar);
		topBar.init(this);
		topBar.hideTopRightView();
		topBar.getBtnModify().setOnClickListener(modifyListener);
	}

	private View.OnClickListener modifyListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			clickModify(v);
		}
	};

	public void  clickModify(View v){
		
	}
	
	public void hideTop(){
		topBar.setVisibility(View.GONE);
	}
	
	public void hideSearch(){
		topBar.hideSearch();
	}
	
	/**
	 * topBar exists only after setContentView; before that, this setter swallows the error while
	 * setTitle(int) does not.
	 */
	public void setTitle(String msg){
		try{
		topBar.setTitle(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(int msg) {
		topBar.setTitle(msg);
	}
}
