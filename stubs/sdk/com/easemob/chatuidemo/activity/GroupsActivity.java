// Stand-in for the chat demo's group list screen: a plain screen listing the ids of the groups joined.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> ids = new ArrayList<String>();
		try {
			for (EMGroup group : EMGroupManager.getInstance().getGroupsFromServer()) {
				ids.add(group.getGroupId());
			}
		} catch (EaseMobException e) {
		}
		TextView text = new TextView(this);
		text.setText(TextUtils.join("\n", ids));
		setContentView(text);
	}
}
