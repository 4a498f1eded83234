/*
 * Completes a user profile in three ViewPager pages, for education, person group and nation, each
 * a grid of options backed by a UserConfigAdapter. Only the nation page shows a save button.
 * clickSave requires at least one choice in each grid, writes the choices as strings into the
 * shared UserInfo, and sends it with HttpUpdateUserInfo while a progress bar shows. On success it
 * passes a login-success message to fragmentCallBack, sets RESULT_OK, opens SelectGroupActivity
 * and closes.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.AdvAdapter;
import com.lib.adapter.UserConfigAdapter;
import com.lib.service.http.HttpUpdateUserInfo;
import com.lib.util.NationUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;
import com.lib.view.PageView;
import com.lib.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FinishUserInfo2Activity extends TopActivity {

	private ViewPager mViewPager;
	private ViewGroup mIndictor;
	private ScrollGridView mGvEdu, mGvGroup, mGvNation;

	private UserConfigAdapter mEduAdapter, mGroupAdapter, mNationAdapter;
	private TextView tvEduTitle, tvGroupTitle, tvNationTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_seleted_layout);
		setTitle(context.getString(R.string.msg_title_finishinfo));
		mViewPager = (ViewPager) findViewById(R.id.home_ad);
		mIndictor = (ViewGroup) findViewById(R.id.viewIndicator);

		// The same layout is inflated three times, so each page has its own widgets under the same
		// ids. That is why every lookup goes through its own layout instead of the activity.
		ViewGroup eduLayout = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.a_selectset_last, null);
		ViewGroup groupLayout = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.a_selectset_last, null);
		ViewGroup nationLayout = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.a_selectset_last, null);
		mGvEdu = (ScrollGridView) eduLayout.findViewById(R.id.gvGroup);
		mGvGroup = (ScrollGridView) groupLayout.findViewById(R.id.gvGroup);
		mGvNation = (ScrollGridView) nationLayout.findViewById(R.id.gvGroup);
		tvEduTitle = (TextView) eduLayout.findViewById(R.id.tvGroupTitle);
		tvGroupTitle = (TextView) groupLayout.findViewById(R.id.tvGroupTitle);
		tvNationTitle = (TextView) nationLayout.findViewById(R.id.tvGroupTitle);
		tvEduTitle.setText(R.string.msg_label_edu_attr);
		tvGroupTitle.setText(R.string.msg_label_people_attr);
		tvNationTitle.setText(R.string.msg_label_nation_attr);

		// The education and group adapters get an extra argument of 1 that the nation adapter is
		// built without.
		mEduAdapter = new UserConfigAdapter(NationUtils.createEducationData(mApp), this, 1);
		mGroupAdapter = new UserConfigAdapter(NationUtils.createGroupData(mApp), this, 1);
		mNationAdapter = new UserConfigAdapter(NationUtils.createNationData(mApp), this);

		mGvEdu.setAdapter(mEduAdapter);
		mGvGroup.setAdapter(mGroupAdapter);
		mGvNation.setAdapter(mNationAdapter);
		mGvNation.setNumColumns(3);

		// Only the nation page's button is made visible, so saving is reachable only from the last
		// page.
		Button btnStart = (Button) nationLayout.findViewById(R.id.btnStart);
		btnStart.setVisibility(View.VISIBLE);
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickSave(v);
			}
		});

		// The order of adding below sets the page order: education, then group, then nation.
		PageView eduPv = new PageView(new ImageView(context), eduLayout);
		PageView groupPv = new PageView(new ImageView(context), groupLayout);
		PageView nationPv = new PageView(new ImageView(context), nationLayout);
		List<PageView> views = new ArrayList<PageView>();
		views.add(eduPv);
		views.add(groupPv);
		views.add(nationPv);
		AdvAdapter mAdvAdapter = new AdvAdapter(views, mIndictor, mViewPager,
				Constant.VIEWPAGER_STYLE_GREEN);
		// Called by hand because a ViewPager does not report its first page as selected, so the
		// adapter's selection handling would otherwise not run for page 0.
		mAdvAdapter.onPageSelected(0);
		((View) mViewPager.getParent()).setVisibility(View.VISIBLE);
	}

	/**
	 * The checks run nation first, then education, then group, and only the first empty grid gets
	 * a toast. For example, with nothing chosen, only the nation toast shows.
	 */
	public void clickSave(View view) {
		List<Long> selectedData = mNationAdapter.getCheckedBeans();
		if (selectedData.size() == 0) {
			showMsg(R.string.msg_toast_select_nation);
		} else if (mEduAdapter.getCheckedBeans().size() == 0) {
			showMsg(R.string.msg_toast_select_edu);
		} else if (mGroupAdapter.getCheckedBeans().size() == 0) {
			showMsg(R.string.msg_toast_select_people_group);
		} else {
			// The choices go into the UserManager's UserInfo before the request, because that
			// object is what HttpUpdateUserInfo is built with and sends.
			mApp.getUserManager().getUserInfo().setEducation(StringUtils.getArrayString(mEduAdapter.getCheckedBeans()));
			mApp.getUserManager().getUserInfo().setAttentNation(StringUtils.getArrayString(mNationAdapter.getCheckedBeans()));
			mApp.getUserManager().getUserInfo().setPersonGroup(StringUtils.getArrayString(mGroupAdapter.getCheckedBeans()));
			HttpUpdateUserInfo httpUpdate = new HttpUpdateUserInfo(
					mApp.getUserManager().getUserInfo(), context) {
				@Override
				protected void success() {
					getProcessbar().dismiss();
					FinishUserInfo2Activity.this.context.fragmentCallBack(ViewUtils
							.createLoginSuccessMessage(result.getData()));
					setResult(RESULT_OK);
					Intent intent = new Intent(FinishUserInfo2Activity.this.context,
							SelectGroupActivity.class);
					startActivity(intent);
					finish();
				}
			};
			// Shown before the request starts and dismissed in success.
			getProcessbar().show();
			httpUpdate.load();
		}
	}
}
