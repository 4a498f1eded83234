/*
 * Shows and edits the signed-in user's profile: nickname, education, nation and avatar. Each field
 * editor is started for a result, with the current value in the "title" extra and
 * RESULT_CODE_DETAIL as the request code. On RESULT_OK the labels are redrawn from the user
 * manager's in-memory record, which the editors change. Tapping the avatar opens a photo picker.
 * The cropped image is shown at once and uploaded, and the upload callback stores the returned
 * URL, saves the user locally and tells TabMyActivity to refresh its avatar.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.AjaxCallBackImple;
import com.lib.service.common.MessageCode;
import com.lib.util.DialogUtils;
import com.lib.util.ImageLoaderManager;

/**
 * 个人信息
 */
public class MyDetailActivity extends TopActivity {

	private TextView mTvNation, mTvNickName, mTvEducation;
	private Button mBtnExit;
	private ImageView mImgHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_detail);
		setTitle(R.string.msg_title_account_seting);
		mBtnExit = (Button) findViewById(R.id.btnExit);
		mTvNation = (TextView) findViewById(R.id.tvNation);
		mTvNickName = (TextView) findViewById(R.id.tvNickName);
		mTvEducation = (TextView) findViewById(R.id.tvEducation);
		mImgHead = (ImageView) findViewById(R.id.imgHead);

		mBtnExit.setOnClickListener(listener);
		mImgHead.setOnClickListener(listener);
		
		initView(mApp.getUserManager().getUserInfo());
		ImageLoaderManager.displayHead(mApp.getUserManager().getUserInfo().getImageUrl(), mImgHead);
	}

	/**
	 * The nickname comes from the argument. Education and nation are read from the user manager's
	 * record and turned into display names through the user config DAO, and an empty name shows
	 * the "unset" label.
	 */
	private void initView(UserInfo userInfo) {
		String eduName = mApp.getUserConfigDao().getUserConfigNames(mApp.getUserManager().getUserInfo().getEducation());
		String nationName = mApp.getUserConfigDao().getUserConfigNames(mApp.getUserManager().getUserInfo().getAttentNation());
		
		mTvNickName.setText(userInfo.getNickName());
		mTvEducation.setText(TextUtils.isEmpty(eduName) ? getString(R.string.msg_label_unset) : eduName);
		mTvNation.setText(TextUtils.isEmpty(nationName) ? getString(R.string.msg_label_unset) : nationName);
	}
	
	public void clickModifyNick(View v) {
		Intent intent = new Intent(this, MyModifyNickActivity.class);
		intent.putExtra("title", mApp.getUserManager().getUserInfo().getNickName());
		startActivityForResult(intent, MessageCode.RESULT_CODE_DETAIL);
	}
	
	public void clickModifyNation(View v) {
		Intent intent = new Intent(this, MyModifyNationActivity.class);
		intent.putExtra("title", mApp.getUserManager().getUserInfo().getAttentNation());
		startActivityForResult(intent, MessageCode.RESULT_CODE_DETAIL);
	}
	
	public void clickModifyEducation(View v) {
		Intent intent = new Intent(this, MyModifyEdutcationActivity.class);
		intent.putExtra("title", mApp.getUserManager().getUserInfo().getEducation());
		startActivityForResult(intent, MessageCode.RESULT_CODE_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every result goes to photoResult first, so picker and crop results are handled before
		// the profile refresh below.
		photoResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MessageCode.RESULT_CODE_DETAIL:
				initView(mApp.getUserManager().getUserInfo());
				break;
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgHead:
				DialogUtils.showSelectPhotoDialog(context, getType());
				break;
			case R.id.btnExit:
				DialogUtils.exitLogin(context);
				break;
			}
		}
	};

	@Override
	public void cropCallback(String newImageFile, Bitmap bmp) {
		// The cropped bitmap is shown before the upload starts, so the view changes even if the
		// upload later fails.
		mImgHead.setImageBitmap(bmp);
		uploadFile(mApp.getUserManager().getUserInfo().getUserId(), callBack);
	}

	/**
	 * Shows a progress dialog while the upload runs and dismisses it on both success and failure.
	 */
	private AjaxCallBackImple callBack = new AjaxCallBackImple(mUploadFiles) {

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			ImageLoaderManager.clearImageFromCache();
			// The first entry of the callback's data is taken as the new image URL. Any exception
			// in these three steps, including an empty list, shows the upload-failed toast instead
			// of saving.
			try {
				mApp.getUserManager().getUserInfo().setImageUrl(data.get(0));
				mApp.getUserDao().saveUser(mApp.getUserManager().getUserInfo());
				mApp.getPageManager().pushMessage(MessageCode.REPONSE_UPDATE_MYHEAD, null, TabMyActivity.class);
			} catch (Exception e) {
				showMsg(R.string.msg_toast_upload_head_fail);
			}

			getProcessbar().dismiss();
		}

		@Override
		public void onStart() {
			super.onStart();
			getProcessbar().setMessage(getString(R.string.msg_toast_upload_user_head));
			getProcessbar().show();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			getProcessbar().dismiss();
		}

	};

	@Override
	protected int getType() {
		// Returns 2 when the device model is "Nexus 4" and 1 on every other device; the photo
		// dialog receives this value.
		return "Nexus 4".equals(Build.MODEL) ? 2 : 1;
	}
	
	//完成资料功能
	public void clickFinish(View v){
		Intent intent = new Intent(this,FinishUserInfo2Activity.class);
		startActivity(intent);
	}
}
