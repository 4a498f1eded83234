/*
 * Lets the user pick education entries from a grid built by NationUtils and saves them to the
 * profile. The launching intent sets the starting checks, and MyDetailActivity puts the current
 * value in it. Save needs at least one checked entry. It then writes the checked ids as a string
 * into the in-memory user and sends that user. Only on success does it return RESULT_OK and close,
 * which makes the profile screen redraw.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.UserConfigAdapter;
import com.lib.bean.data.UserConfig;
import com.lib.service.http.HttpUpdateUserInfo;
import com.lib.util.NationUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class MyModifyEdutcationActivity extends TopActivity {
	
	private GridView mGvNation;
	private UserConfigAdapter mAdapter;
	private List<UserConfig> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_modify_education);
		setTitle(R.string.msg_title_my_edu);
		mGvNation = (GridView) findViewById(R.id.gvNation);
		mData = NationUtils.createEducationData(mApp);
		mAdapter = new UserConfigAdapter(mData, this, 8);
		
		// Checks are set on the data list before it is attached to the grid, so the first draw
		// already shows them.
		ViewUtils.initChecked(mData, getIntent());
		mGvNation.setAdapter(mAdapter);
	}
	
	public void clickSave(View v) {
		List<Long> selectedData = mAdapter.getCheckedBeans();
		if (selectedData.size() == 0) {
			showMsg(R.string.msg_toast_select_data);
		} else {
			// The in-memory user is updated first because HttpUpdateUserInfo is built from that
			// same object.
			mApp.getUserManager().getUserInfo().setEducation(StringUtils.getArrayString(mAdapter.getCheckedBeans()));
			HttpUpdateUserInfo httpUpdate = new HttpUpdateUserInfo(mApp.getUserManager().getUserInfo(), context) {
				@Override
				protected void success() {
					super.success();
					setResult(RESULT_OK);
					finish();
				}
			};
	
			httpUpdate.load();
		}
	}
}
