/*
 * Abstract title bar that inflates a shared layout into itself in init, then lets subclasses style
 * it in initStyle. Callers must pass the owning activity to init before anything else, since every
 * getter and setter uses views found there. The title text and title image are shown alternately,
 * as are the back and menu buttons. The default click listener hides the soft keyboard on any bar
 * click and finishes the activity only for the back button.
 */
package com.tordatix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.lib.adapter.MenuAdapter;
import com.lib.util.ViewUtils;

public abstract class BaseTitleBarView extends LinearLayout {
	/**
	 * Each bar's own, from its own context, so no bar keeps an earlier activity alive.
	 */
	private LayoutInflater inflater = null;
	private TextView mTvTitle;
	protected LinearLayout lnCenter;
	private ImageView imgTitle;
	private ImageButton mImgMenu;
	protected ImageButton mImgRightMenu,btnSearch;
	private View rightlayout;
	private Activity mActivity;
	private ImageButton mImgBack;
	private BasePopupMenu mPopupSort;
	private MenuAdapter<Integer> menuAdapter;
	private TextView mTvMessageCount ;
	private Button btnModify ;

	public ImageButton getmImgBack() {
		return mImgBack;
	}

	/**
	 * Attached to the title, back, menu, right menu and search views. Only the back id has an
	 * action; every other id just hides the keyboard.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewUtils.hideSoftKeyBoard(mActivity);
			switch (v.getId()) {

			case R.id.imgBack:

				mActivity.finish();

				break;

			default:
				break;
			}

		}
	};

	public BaseTitleBarView(Context context) {
		super(context);
	}

	public BaseTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void initStyle();

	/**
	 * The layout is inflated with this bar as root, so each call to init adds another copy of it.
	 * initStyle runs last, after all views are found and listeners set, so a subclass can override
	 * them.
	 */
	public void init(Activity act) {
		mActivity = act;
		if (inflater == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		inflater.inflate(R.layout.c_titlebar, this);
		lnCenter = (LinearLayout) findViewById(R.id.lnCenter);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		mImgBack = (ImageButton) findViewById(R.id.imgBack);
		mImgMenu = (ImageButton) findViewById(R.id.imgMenu);
		mImgRightMenu = (ImageButton) findViewById(R.id.btnRightMenu);
		rightlayout = (View) findViewById(R.id.rightlayout);
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		btnModify = (Button) findViewById(R.id.btnModify);
		mTvMessageCount  = (TextView) findViewById(R.id.tvMessageCount);

		mTvTitle.setOnClickListener(clickListener);
		mImgBack.setOnClickListener(clickListener);
		mImgMenu.setOnClickListener(clickListener);
		mImgRightMenu.setOnClickListener(clickListener);
		btnSearch.setOnClickListener(clickListener);
		initStyle();
	}

	public ImageButton getRightButton() {
		return btnSearch;
	}

	public void setTitleAlignCenter() {
		mTvTitle.setGravity(Gravity.CENTER);
	}

	/**
	 * Replaces the default listener on the menu button, so menu clicks no longer hide the
	 * keyboard.
	 */
	public void setMenuListener(android.view.View.OnClickListener listener) {
		mImgMenu.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
		imgTitle.setVisibility(View.GONE);
		mTvTitle.setVisibility(View.VISIBLE);
	}

	public void setTitleImage(int res) {
		imgTitle.setImageResource(res);
		imgTitle.setVisibility(View.VISIBLE);
		mTvTitle.setVisibility(View.GONE);

	}

	/**
	 * Unlike setTitle(String), this changes no visibility, so after setTitleImage the text stays
	 * hidden.
	 */
	public void setTitle(int title) {
		mTvTitle.setText(title);
	}

	public void hideSearch() {
		btnSearch.setVisibility(View.GONE);
	}

	public void showSearch() {
		btnSearch.setVisibility(View.VISIBLE);
	}
	
	public Button getBtnModify(){
		return btnModify;
	}

	/**
	 * Hides the search button, the right menu and the message count, while showTopRightView
	 * restores only the right menu.
	 */
	public void hideTopRightView() {
		btnSearch.setVisibility(View.GONE);
		mImgRightMenu.setVisibility(View.GONE);
		mTvMessageCount.setVisibility(View.GONE);
		
	}

	public void showTopRightView() {
		mImgRightMenu.setVisibility(View.VISIBLE);
	}
	public void showRightLayout() {
		rightlayout.setVisibility(View.VISIBLE);
	}

	public void setRightMenuIcon(int res) {
		mImgRightMenu.setImageResource(res);
	}

	public ImageButton getmImgRight() {
		return mImgRightMenu;
	}

	/**
	 * Only swaps the field. The new button gets no listener, and the old one stays in the layout.
	 */
	public void setmImgRight(ImageButton mImgRight) {
		this.mImgRightMenu = mImgRight;
	}

	public void showMenu() {
		mImgMenu.setVisibility(View.VISIBLE);
		mImgBack.setVisibility(View.GONE);
	}

	public void showBack() {
		mImgBack.setVisibility(View.VISIBLE);
		mImgMenu.setVisibility(View.GONE);
	}

	public void hideMenu() {
		mImgBack.setVisibility(View.GONE);
		mImgMenu.setVisibility(View.GONE);
	}
	public void updateMessage(){
	}
}
