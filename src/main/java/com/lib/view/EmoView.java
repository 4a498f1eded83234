/*
 * Adds an emoji panel under a chat text field and switches it with the soft keyboard. setUp must
 * be called before any other method, because it stores the text field and icon and runs init,
 * which looks up the panel and pager. isShowEmo holds the current mode, clickEmo flips it, and
 * each mode method sets the icon, the panel's visibility and the keyboard together.
 */
package com.lib.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.tordatix.R;
import com.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EmoView extends LinearLayout {
	private View more;
	private EditText mEtContent;
	private ImageView imgEmo;
	private ViewPager expressionViewpager;
	private boolean isShowEmo = false;
	/**
	 * Field initialisers run after the super constructor, so getContext() is already set here; the
	 * keyboard methods cast it to Activity, so the view must live in an Activity.
	 */
	private Context context = getContext();
	public EmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.c_emo, this);
	}

	public void setUp(EditText mEtContent, ImageView emo) {
		this.mEtContent = mEtContent;
		this.imgEmo = emo;
		init();
	}

	public View getMore() {
		return more;
	}

	private void init() {
		more = findViewById(R.id.more);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager1);

		List<View> views = new ArrayList<View>();
		// Each page is an emoji grid from ViewUtils that writes into mEtContent; pages 1 and 2
		// give the pager two pages.
		View gv1 = ViewUtils.getGridChildView(getContext(), 1, mEtContent);
		View gv2 = ViewUtils.getGridChildView(getContext(), 2, mEtContent);
		views.add(gv1);
		views.add(gv2);

		// Tapping the text field closes the emoji panel and sets the button back to emoji.
		mEtContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				initKeybard();
			}
		});

		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

		// The panel starts closed, in keyboard mode.
		initKeybard();
	}

	/**
	 * Unlike showKeyBoard, this only resets the icon, panel and flag and leaves the soft keyboard
	 * alone.
	 */
	public void initKeybard() {
		imgEmo.setImageResource(R.drawable.emoji_download_icon);
		more.setVisibility(View.GONE);
		isShowEmo = false;
	}

	public void showKeyBoard() {
		imgEmo.setImageResource(R.drawable.emoji_download_icon);
		more.setVisibility(View.GONE);
		isShowEmo = false;
		ViewUtils.showSoftKeyBoard((Activity) context, mEtContent);
	}

	public void showEmo() {
		imgEmo.setImageResource(R.drawable.chatting_setmode_keyboard_btn_normal);
		more.setVisibility(View.VISIBLE);
		isShowEmo = true;
		// Opening the panel hides the soft keyboard so the two don't show at once.
		ViewUtils.hideSoftKeyBoard((Activity) context);
	}

	/**
	 * The icon is left as it is here; only the panel and keyboard are hidden.
	 */
	public void hideAllBottom() {
		more.setVisibility(View.GONE);
		isShowEmo = false;
		ViewUtils.hideSoftKeyBoard((Activity) context);
	}

	public void clickEmo() {
		// In emoji mode a click goes back to the keyboard, otherwise it opens the emoji panel.
		if (isShowEmo) {
			showKeyBoard();
		} else {
			showEmo();
		}
	}

	public boolean isShowEmoVisable() {
		// This reads the panel's visibility, not isShowEmo.
		return (more.getVisibility() == View.VISIBLE);
	}
}
