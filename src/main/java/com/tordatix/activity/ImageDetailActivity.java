/*
 * Shows an article's images full screen. The Article comes from the "detail" extra and the
 * starting index from the "title" extra. Each image entry is turned into a URL with
 * StringUtils.getHeadUrl, and AdvertAdapter pages through the URLs in the HackyViewPager with its
 * indicator, starting at that index.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.AdvertAdapter;
import com.lib.bean.data.Article;
import com.lib.util.StringUtils;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.sample.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends TopActivity {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ***初始化VIEW**
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private HackyViewPager mViewPager;
	private ViewGroup mIndictor;
	private PhotoView imgView;
	private AdvertAdapter mAdvAdapter;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ***初始化默认数据**
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private Article mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_image_detail);
		setTitle(R.string.msg_title_view_big_image);

		mViewPager = (HackyViewPager) findViewById(R.id.home_ad);
		mIndictor = (ViewGroup) findViewById(R.id.viewIndicator);
		imgView = (PhotoView) findViewById(R.id.imgView);
		mBean = (Article) getIntent().getSerializableExtra("detail");
		// The starting page travels in the extra named "title" and defaults to 0 when it is
		// absent.
		int index = getIntent().getIntExtra("title", 0);
		mViewPager.setLocked(false);
		// Without an article, no adapter is created and the pager stays empty.
		if (mBean != null) {
			List<String> image = new ArrayList<String>();
			for (String str : mBean.getImages()) {
				image.add(StringUtils.getHeadUrl(str));
			}
			mAdvAdapter = new AdvertAdapter(context, image, mIndictor,
					mViewPager, ImageView.ScaleType.FIT_XY);
			mAdvAdapter.setSelectedIndex(index);
		}
	}
}
