/*
 * Lists the users who follow the signed-in user. It uses the same "user3/getUserinfoByAttent"
 * endpoint as the following list, but with type 2 and the user's id as both friend and person id.
 * Before the first load it clears the fans held by MessageDataFactory. A returning user detail
 * screen hands its intent to RefreshPlus.updateItem to refresh the matching row.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.FansUserAdapter;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

public class MyFansActivity extends TopActivity {
	
	private PullToRefreshListView mRListView;
	private RefreshPlus<UserInfo> mPlus;
	
	private Request mRequest = new Request("user3/getUserinfoByAttent");
	private FansUserAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.c_common_refresh_listview);
	    setTitle(R.string.msg_title_my_fans);
	    
		mRequest.addFriendIdParam(mApp.getUserManager().getUserId());
		mRequest.addPersonIdParam(mApp.getUserManager().getUserId());
		mRequest.addTypeParam(2);
		
	    mAdapter = new FansUserAdapter(new ArrayList<UserInfo>() , this);
	    
	    mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
	    mPlus = new RefreshPlus<UserInfo>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_ATTENT, getString(R.string.msg_empty_my_fans),R.drawable.ic_loadempty_fans);
	    
	    // Runs before loadTop, so the stored fans are cleared as soon as the screen opens, whether
	    // or not the load succeeds.
	    MessageDataFactory.getInstance().removeAllFans();
	    
	    mPlus.loadTop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch (resultCode) {
			case MessageCode.REPONSE_UPDATE_DETAIL:
				mPlus.updateItem(data);
				break;
	    }
	}
}
