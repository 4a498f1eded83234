/*
 * Watches a view's scroll position during a touch gesture without consuming events: the first move
 * records the starting scrollY, later moves compute Cha as the distance from it, and lifting the
 * finger records ScrollY_Up and re-arms isFirst for the next gesture.
 */
package com.tordatix.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyOnTouchListener implements View.OnTouchListener
{
	public MyOnTouchListener(ScrollView scrollView)
	{
		mScroll = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			if (isFirst)
			{
				// 第一次移动时记录位置
				First_ScrollY_Move = v.getScrollY();
				isFirst = false;
			}
			// 当前移动时的位置
			ScrollY_Move = v.getScrollY();
			Cha = ScrollY_Move - First_ScrollY_Move;
			if (First_ScrollY_Move >= ScrollY_Move && Cha <= 200 && First_ScrollY_Move <= ScrollY_Move && Cha >= -200)
			{

			}

			break;
		case MotionEvent.ACTION_UP:
			// 当手指松开时还原参数
			ScrollY_Up = v.getScrollY();
			isFirst = true;
			break;
		default:
			break;
		}

		// Returning false leaves the event to the view, so scrolling proceeds normally.
		return false;
	}

	ScrollView mScroll;
	// 第一次移动时的ScrollY的位置。
	private int First_ScrollY_Move;
	// 当前移动时的ScrollY的位置。
	private int ScrollY_Move;
	// 触摸时候，松开手指时的ScrollY的位置。
	private int ScrollY_Up;
	// 移动的实际距离
	private int Cha;
	// 做个是否第一次的标志。
	boolean isFirst = true;
}
