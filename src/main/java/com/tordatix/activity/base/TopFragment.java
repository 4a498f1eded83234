/*
 * Builds a fragment view from the shared frame layout and adds a title bar whose back image pops
 * the host's fragment back stack, or finishes the host when the stack is empty. The subclass fills
 * the body through initBody, and then the title area is hidden.
 */
package com.tordatix.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordatix.R;
import com.lib.view.TitleBarView;

/**
 * 如果有TopBar,或则希望继承自此Fragment
 */
public abstract class TopFragment extends BaseFragment  {
	protected LinearLayout top;
	protected LinearLayout body;
	private TitleBarView topBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.main, container,false);
		top = (LinearLayout) view.findViewById(R.id.title);
		body = (LinearLayout) view.findViewById(R.id.mybody);
		initTop();
		initBody(view);
		top.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Uses the host's inflater, so context must be set, which needs a BaseActivity host.
	 */
	public void addBody(int res) {
		context.getLayoutInflater().inflate(res, body);
	}

	public abstract void initBody(View view) ;

	public void initTop() {
		topBar = new TitleBarView(context);
		top.addView(topBar);
		topBar.init(context);
		topBar.hideTopRightView();
		topBar.getmImgBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.getSupportFragmentManager().getBackStackEntryCount() == 0)
					context.finish();
				else
					context.getSupportFragmentManager().popBackStack();
			}
		});
	}
	@Override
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
