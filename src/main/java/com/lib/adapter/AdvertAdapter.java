/*
 * Shows a list of image URLs as swipeable, zoomable pages in a ViewPager, with one indicator view
 * per page kept in a separate container. The constructor builds one PageView per URL and fills the
 * indicator row. It then installs the adapter as both the pager's adapter and its page-change
 * listener, so callers only need to construct it. instantiateItem rebuilds a page and its
 * indicator each time the pager asks for that position, and onPageSelected restyles every
 * indicator and forwards the selection to two optional listeners. A Handler loop started by
 * sendMessage advances the pager on a timer, and a long press on a loaded image offers to save it.
 */
package com.lib.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.util.DialogUtils;
import com.lib.util.FileUtils;
import com.lib.util.ImageLoaderManager;
import com.lib.util.ViewUtils;
import com.lib.view.PageView;
import com.lib.view.TabView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class AdvertAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	/**
	 * Next page for the auto-scroll loop. It is both the page to show and the code of the next
	 * delayed message, and it goes back to 0 once it reaches the page count.
	 */
	private int mWhat = 0;
	private BaseActivity mCtx;
	private List<String> mData;
	/**
	 * One entry per URL, in the same order as mData and as the indicator container's children. All
	 * three must stay aligned, because instantiateItem and onPageSelected address them by
	 * position.
	 */
	private List<PageView> mViews = new ArrayList<PageView>();
	/**
	 * Called from inside the indicator loop, before later indicators are restyled; onPagerListener
	 * is called only after every indicator has been updated.
	 */
	private ViewPager.OnPageChangeListener listener;

	private LinearLayout.LayoutParams paraTvName = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	/**
	 * Last position passed to onPageSelected; it stays 0 until the first selection event.
	 */
	private int mIndex;
	
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

	private ViewGroup mViewIndicator;
	public ViewPager mViewPager;
	/**
	 * Indicator drawables: index 0 for the selected page, index 1 for every other page.
	 */
	private int[] mImages;
	LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	private ViewPager.OnPageChangeListener onPagerListener;
	
	
	

	public ViewPager.OnPageChangeListener getOnPagerListener() {
		return onPagerListener;
	}

	public void setOnPagerListener(ViewPager.OnPageChangeListener onPagerListener) {
		this.onPagerListener = onPagerListener;
	}

	/**
	 * The adapter is set only after initView, because the pager can query getCount and
	 * instantiateItem right away, and both index into mViews. Registering this as the listener
	 * replaces any single listener set on the pager before.
	 */
	public AdvertAdapter(BaseActivity ctx, List<String> data, ViewGroup viewIndicator,
			ViewPager viewPager, ImageView.ScaleType t) {
		mData = data;
		mCtx = ctx;
		mViewIndicator = viewIndicator;
		mViewPager = viewPager;
		mImages = Constant.VIEWPAGER_STYLE;
		scaleType = t;
		initView();
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	public AdvertAdapter(BaseActivity ctx, List<String> data, ViewGroup viewIndicator,
			ViewPager viewPager) {
		this(ctx, data,viewIndicator, viewPager, ImageView.ScaleType.FIT_XY);
	}

	/**
	 * With an empty list the pager gets zero pages and the container gets no indicators.
	 */
	private void initView() {
		int size = mData.size();
		for (int i = 0; i < size; i++) {
			PageView pageView = createPageView(i);
			mViewIndicator.addView(pageView.indicator);
			mViews.add(pageView);
		}
	}
	/**
	 * Each call makes new views and starts a new load of the URL from the server, so a caller
	 * reusing a position has to swap out the old indicator too.
	 */
	private PageView createPageView(int i){
		PhotoView image = new PhotoView(mCtx);
        image.setScaleType(scaleType);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(para);
        final String imageurl = mData.get(i);
        // Each page gets its own listener, which records that page's bitmap; the long-press
        // handler below reads it, so saving uses the bitmap of this exact page instance.
        final ImageDownloadListener imageLoadlistener = new ImageDownloadListener();
		ImageLoaderManager.displayImageOnServer(mData.get(i), image, imageLoadlistener);
        // Long press offers to save the image once it has finished loading
        image.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The flag turns true only in onLoadingComplete, so failed or cancelled loads
                // never open the save dialog.
                if(imageLoadlistener.isFinishLoading) {
                    DialogUtils.showSaveImageDialog(mCtx, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bitmap bmp = imageLoadlistener.getBitmap();
                            if(bmp != null) {
                            	// The file is saved under the image URL, and a null result counts
                            	// as a failed save.
                            	String result = FileUtils.saveBitmap(imageurl, bmp, mCtx);
                            	if (result != null)
                            		ViewUtils.showMessage(mCtx, mCtx.getString(R.string.msg_toast_save_image_success));
                            	else
                            		ViewUtils.showMessage(mCtx, R.string.msg_toast_save_image_fail);
                            }
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // still receive it.
                return false;
            }
        });
		
		
		// The indicator is a plain ImageView, so onPageSelected takes its ImageView branch and
		// sets one of the two drawables on it.
		PageView pageView = new PageView(new ImageView(mCtx), image);
		
		pageView.indicator.setOnClickListener(new ClickListener(i));
		return pageView;
	}
	public ViewPager.OnPageChangeListener getListener() {
		return listener;
	}
	public void setListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}
	public int getCurrent(){
		return mIndex;
	}
	/**
	 * Goes through the indicator's ClickListener to setCurrentItem; i must be in 0..getCount()-1,
	 * or mViews.get throws.
	 */
	public void setSelectedIndex(int i){
		mViews.get(i).indicator.performClick();
	}
	@Override
	public void destroyItem(ViewGroup container, int pos, Object arg2) {
		// The PageView stays in mViews, so the list size and indexes do not change.
		container.removeView(mViews.get(pos).viewContent);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup v, int pos) {
		// Swaps in a fresh page, then replaces the indicator at the same child index, so the
		// container order keeps matching page order. For example, returning to page 2 builds a new
		// PhotoView, reloads its URL and puts a new indicator at child index 2.
		PageView pageView = createPageView(pos);
		mViews.set(pos, pageView);
		mViewIndicator.removeViewAt(pos);
		mViewIndicator.addView(pageView.indicator,pos);
		View view = mViews.get(pos).viewContent;
		v.addView(view);
		// The content view itself is the key object, which is why isViewFromObject can compare by
		// identity.
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * For example, with three pages and index 1, indicators 0 and 2 get mImages[1] and indicator 1
	 * gets mImages[0]; TabView indicators are toggled through setSelected instead.
	 */
	@Override
	public void onPageSelected(int index) {
		mIndex = index;
		for (int i = 0; i < mViews.size(); i++) {
			View view = mViews.get(i).indicator;
			if (index == i) {
				if(view instanceof ImageView){
					((ImageView) mViews.get(i).indicator)
					.setImageResource(mImages[0]);
				}else if(view instanceof TabView){
					((TabView) mViews.get(i).indicator).setSelected(true);
				}
				// Runs at most once per call, since only one i can equal index.
				if(listener != null)
					listener.onPageSelected(index);
			} else {
				if(view instanceof ImageView){
					((ImageView) mViews.get(i).indicator)
					.setImageResource(mImages[1]);
				}else if(view instanceof TabView){
					((TabView) mViews.get(i).indicator).setSelected(false);
				}
			}
		}
		
		if(onPagerListener != null)
			onPagerListener.onPageSelected(index);
	}

	class ClickListener implements View.OnClickListener {

		private int id;

		public ClickListener(int id) {
			super();
			this.id = id;
		}

		@Override
		public void onClick(View arg0) {
			// Moving the pager triggers onPageSelected, which restyles the indicators.
			mViewPager.setCurrentItem(id);
		}
	}
	// Auto-scrolls to the next page every 5 seconds, wrapping around at the end, until the screen
	// is closing
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the activity is finishing, the loop returns without rescheduling, so nothing
			// more is queued.
			if (mCtx.isFinishing()) {
				return;
			}
			// Wraps to the first page. With zero pages, mWhat is reset to 0 on every tick.
			if (mWhat >= mViews.size()) {
				mWhat = 0;
			}
			mViewPager.setCurrentItem(mWhat);
			// Queues the next tick with the current mWhat as its code and then increments it; with
			// three pages the pager shows 0, 1, 2, 0, and so on, five seconds apart.
			sendEmptyMessageDelayed(mWhat++, 5000);
		}
	};
	public void sendMessage(int w) {
		// A second call restarts the one loop instead of adding another.
		mHandler.removeCallbacksAndMessages(null);
		// The argument only becomes the first message's code; the starting page comes from mWhat.
		mHandler.sendEmptyMessage(w);
	}
	/**
	 * Failure, start and cancel callbacks leave this unset, so in those cases getBitmap stays null
	 * and the flag stays false.
	 */
	class ImageDownloadListener implements ImageLoadingListener {
        private boolean isFinishLoading = false;
        private Bitmap bitmap;
        public Bitmap getBitmap() {
			return bitmap;
		}
		public boolean isFinishLoading() {
			return isFinishLoading;
		}
		@Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            this.bitmap = bitmap;
            isFinishLoading = true;
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }
}
