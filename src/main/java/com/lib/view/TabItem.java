/*
 * A tab button that inflates an icon, a count badge and a label, then sets them up from XML
 * attributes of the TabItem styleable. The label text is also stored in mTitle, which getTitle
 * returns, and the badge's visibility follows the count.
 */
package com.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;

public class TabItem extends LinearLayout {
	private LinearLayout lnTabCon;
	private ImageView imgIcon;
	private TextView tvCount;
	private TextView tvText;

	public TabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = inflate(context, R.layout.c_tab_item, null);
		addView(view);
		lnTabCon = (LinearLayout) view.findViewById(R.id.lnTabCon);
		imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		tvCount = (TextView) view.findViewById(R.id.tvCount);
		tvText = (TextView) view.findViewById(R.id.tvText);
		setGravity(Gravity.CENTER);
		init(attrs);
	}

	public void init(AttributeSet attrs) {
		// Attributes are read by index within the styleable. Both icon dimensions default to the
		// tab_height dimension resource.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabItem);
		float imgwidth = typedArray.getDimension(
				2, getResources().getDimension(R.dimen.tab_height));
		float imgheight = typedArray.getDimension(
				3, getResources().getDimension(R.dimen.tab_height));
		String textValue = typedArray.getString(4);
		boolean textCountEnabled = typedArray.getBoolean(5, false);
		boolean selecterDisable = typedArray.getBoolean(6, false);
		Drawable drawableIcon = typedArray.getDrawable(7);
		// The TypedArray is recycled once every value has been read, before any of them is used.
		typedArray.recycle();

		setTitle(textValue);
		imgIcon.setImageDrawable(drawableIcon);
		// Dimension floats are truncated to whole pixels.
		imgIcon.getLayoutParams().width = (int) imgwidth;
		imgIcon.getLayoutParams().height = (int) imgwidth;
		LayoutParams para = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lnTabCon.setLayoutParams(para);
		tvCount.setVisibility(textCountEnabled ? View.VISIBLE:View.GONE);
		// The container's background is removed unless the boolean at index 6 is true.
		if(!selecterDisable)
			lnTabCon.setBackgroundDrawable(null);
	}

	/**
	 * 设置消息数量
	 */
	public void setTextCount(int count) {
		// A count of 0 hides the badge; any other value, including a negative one, shows it. The
		// text is set in both cases.
		if (count == 0) {
			tvCount.setVisibility(View.GONE);
		} else {
			tvCount.setVisibility(View.VISIBLE);
		}
		tvCount.setText(count+"");
	}

	private String mTitle;
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
		// A null or empty title hides the label but is still stored in mTitle.
		if(TextUtils.isEmpty(title)){
			tvText.setVisibility(View.GONE);
		}else{
			tvText.setVisibility(View.VISIBLE);
			tvText.setText(title);
		}

	}

}
