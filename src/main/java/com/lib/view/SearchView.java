/*
 * Builds a search bar by inflating a layout that holds an edit field, a clear icon and two search
 * triggers, an image button and a button, and adding it across its own width. Both triggers share
 * one click listener, which shows a toast when the field is empty and then forwards the click to
 * the registered listener. The two setters choose which trigger is visible. Only the button
 * variant also maps the keyboard's search action or the Enter key to a button click.
 */
package com.lib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.lib.util.ViewUtils;

public class SearchView extends LinearLayout {
	protected EditText etSearch;// 搜索内容
	protected ImageView imgClear;// 清除内容
	protected Button btnSearch;// 搜索按扭
	protected ImageButton imgSearch;// 搜索按扭

	private OnClickListener onSearchListener;

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns the same text as getContent.
	 */
	public String getSearchText() {
		return etSearch.getText().toString();
	}

	/**
	 * Called from every constructor, so the child views exist before any setter runs.
	 */
	public void init(final Context context) {
		LinearLayout search = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.c_search_view, null);
		etSearch = (EditText) search.findViewById(R.id.etSearch);
		imgClear = (ImageView) search.findViewById(R.id.imgClear);
		imgSearch = (ImageButton) search.findViewById(R.id.imgSearch);
		btnSearch = (Button) search.findViewById(R.id.btnSearch);

		imgClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		// The listener registered through the setters is read at click time, so a later setter
		// call takes effect without rewiring the buttons.
		OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etSearch.getText().toString())) {
					ViewUtils.showMessage(context, R.string.msg_toast_keywords_not_null);
				}

				if (onSearchListener != null) {
					onSearchListener.onClick(v);
				}
			}
		};

		btnSearch.setOnClickListener(listener);
		imgSearch.setOnClickListener(listener);

		LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				1);
		addView(search, para);

		setGravity(Gravity.CENTER_VERTICAL);
	}

	public String getContent() {
		return etSearch.getText().toString();
	}

	/**
	 * Replaces any earlier listener and shows the image trigger instead of the button.
	 */
	public void setOnSearchImageListener(View.OnClickListener l) {
		this.onSearchListener = l;
		imgSearch.setVisibility(View.VISIBLE);
		btnSearch.setVisibility(View.GONE);
	}

	public void setOnSearchButtonListener(View.OnClickListener l) {
		this.onSearchListener = l;
		imgSearch.setVisibility(View.GONE);
		btnSearch.setVisibility(View.VISIBLE);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event can be null for IME actions, hence the null check. Returning true consumes
				// the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					btnSearch.performClick();
					return true;
				}
				return false;
			}
		});
	}

}
