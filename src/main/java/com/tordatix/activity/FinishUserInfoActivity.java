/*
 * Screen where the user picks education, people group and nations from three grids and saves them
 * to the profile. Each grid gets a UserConfigAdapter filled from NationUtils data. The top bar's
 * modify button is relabelled as save and routes clicks to clickSave. clickSave requires at least
 * one choice in every grid and writes the joined choices into the shared user info. It then sends
 * that info with HttpUpdateUserInfo, and only on success does it report the login result, set
 * RESULT_OK and close.
 */
package com.tordatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.view.ScrollGridView;
import com.lib.adapter.UserConfigAdapter;
import com.lib.service.http.HttpUpdateUserInfo;
import com.lib.util.NationUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class FinishUserInfoActivity extends TopActivity {
	private UserConfigAdapter mEduAdapter;
	private UserConfigAdapter mGroupAdapter;
	private UserConfigAdapter mNationAdapter;
	private ScrollGridView mGvEdu, mGvGroup, mGvNation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_finish_userifo);
		setTitle(context.getString(R.string.msg_title_finishinfo));
		mGvEdu = (ScrollGridView) findViewById(R.id.gvEdutcation);
		mGvGroup = (ScrollGridView) findViewById(R.id.gvGroup);
		mGvNation = (ScrollGridView) findViewById(R.id.gvNation);
		// The education and group adapters get an extra argument of 1 that the nation adapter does
		// not.
		mEduAdapter = new UserConfigAdapter(
				NationUtils.createEducationData(mApp), this,
				1);
		mGroupAdapter = new UserConfigAdapter(
				NationUtils.createGroupData(mApp), this,
				1);
		mNationAdapter = new UserConfigAdapter(
				NationUtils.createNationData(mApp), this);
		mGvEdu.setAdapter(mEduAdapter);
		mGvGroup.setAdapter(mGroupAdapter);
		mGvNation.setAdapter(mNationAdapter);

		// The title bar's modify button doubles as this screen's save button.
		topBar.getBtnModify().setVisibility(View.VISIBLE);
		topBar.getBtnModify().setText(
				context.getString(R.string.msg_label_safe_save));
		topBar.getBtnModify().setOnClickListener(listener);
	}

	public void clickSave(View v) {
		List<Long> selectedData = mNationAdapter.getCheckedBeans();
		// The checks run in the order nation, education, group, so when several grids are empty
		// only the nation message shows. Each failure returns before any user info is changed.
		if (selectedData.size() == 0) {
			ViewUtils.showMessage(this, R.string.msg_toast_select_nation);
			return;
		}
		if (mEduAdapter.getCheckedBeans().size() == 0) {
			ViewUtils.showMessage(this, R.string.msg_toast_select_edu);
			return;
		}
		if (mGroupAdapter.getCheckedBeans().size() == 0) {
			ViewUtils.showMessage(this,
					R.string.msg_toast_select_people_group);
			return;
		}
		// The user info object held by the user manager is updated in place before the request is
		// built. That same object is what HttpUpdateUserInfo is given to send.
		mApp.getUserManager().getUserInfo().setEducation(
				StringUtils.getArrayString(mEduAdapter.getCheckedBeans()));
		mApp.getUserManager().getUserInfo().setAttentNation(
				StringUtils.getArrayString(mNationAdapter.getCheckedBeans()));
		mApp.getUserManager().getUserInfo().setPersonGroup(
				StringUtils.getArrayString(mGroupAdapter.getCheckedBeans()));
		HttpUpdateUserInfo httpUpdate = new HttpUpdateUserInfo(
				mApp.getUserManager().getUserInfo(), context) {
			@Override
			protected void success() {
				super.success();
				FinishUserInfoActivity.this.context.fragmentCallBack(ViewUtils
						.createLoginSuccessMessage(result.getData()));
				FinishUserInfoActivity.this.setResult(Activity.RESULT_OK);
				FinishUserInfoActivity.this.finish();
			}

		};
		httpUpdate.load();
	}
	/**
	 * As a field initializer this listener exists before onCreate runs, so it is non-null when
	 * attached to the modify button.
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			clickSave(v);
		}
	};

}
