/*
 * Edits the user's nickname, prefilled from the "title" extra with the cursor at its end, and the
 * clear icon empties the field. Save trims the text and rejects an empty result. Otherwise it
 * stores the name on the in-memory user, sends it with HttpUpdateUserInfo and closes with
 * RESULT_OK on success.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.service.http.HttpUpdateUserInfo;

public class MyModifyNickActivity extends TopActivity {
	
	private EditText mEtNick;
	private ImageView mImgClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_modify_nick);
		setTitle(R.string.msg_title_nickname);
		
		mImgClear = (ImageView) findViewById(R.id.imgClear);
		mEtNick = (EditText) findViewById(R.id.etNick);
		String nickName = getIntent().getStringExtra("title");
		mEtNick.setText(nickName);
		mImgClear.setOnClickListener(listener);
		mEtNick.requestFocus();
		
		// A missing extra gives null, so the cursor falls back to position 0.
		mEtNick.setSelection(TextUtils.isEmpty(nickName) ? 0 : nickName.length());
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
        public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgClear:
					mEtNick.setText("");
					break;
			}
		}
	};
	
	public void clickSave(View v) {
	    String nickName = mEtNick.getText().toString();
	    // Example: "  Ann " saves as "Ann", while "   " trims to "" and shows the input prompt.
	    if (!TextUtils.isEmpty(nickName)) {
		    nickName = nickName.trim();
	    }
	    if (TextUtils.isEmpty(nickName)) {
	    	showMsg(R.string.msg_toast_input_nick_name);
	    } else {
	    	mApp.getUserManager().getUserInfo().setNickName(nickName);
	    	// Built from the in-memory user just changed above, so the request carries the new
	    	// nickname.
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
