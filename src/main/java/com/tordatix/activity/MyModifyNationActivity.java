/*
 * Lets the user choose nations from a grid built by NationUtils, starting from the checks set by
 * the launching intent, and saves them to the profile. Pressing save with nothing checked only
 * shows a prompt. Otherwise the checked ids become the user's attent-nation string, and
 * HttpUpdateUserInfo sends the user. Success returns RESULT_OK and closes, so MyDetailActivity
 * redraws. On failure the screen stays open.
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

public class MyModifyNationActivity extends TopActivity {
	
	private GridView mGvNation;
	private UserConfigAdapter mAdapter;
	private List<UserConfig> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_modify_nation);
		mGvNation = (GridView) findViewById(R.id.gvNation);
		mData = NationUtils.createNationData(mApp);
		mAdapter = new UserConfigAdapter(mData, this);
		setTitle(R.string.msg_title_nation);
		
		ViewUtils.initChecked(mData, getIntent());
		mGvNation.setAdapter(mAdapter);
	}
	
	public void clickSave(View v) {
		List<Long> selectedData = mAdapter.getCheckedBeans();
		if (selectedData.size() == 0) {
			showMsg(R.string.msg_toast_select_data);
		} else {
			// The value is set on the shared in-memory user before the update object is built from
			// it, so the request carries the new choice.
			mApp.getUserManager().getUserInfo().setAttentNation(StringUtils.getArrayString(mAdapter.getCheckedBeans()));
			HttpUpdateUserInfo httpUpdate = new HttpUpdateUserInfo(mApp.getUserManager().getUserInfo(), context) {
				@Override
				protected void success() {
					super.success();
					setResult(RESULT_OK);
					finish();
				}

				@Override
                protected void fail() {
	                super.fail();
                }
			};
	
			httpUpdate.load();
		}
	}
}
