// Stand-in for the chat demo's chat screen: a plain screen that shows whom the chat is with, the
// group id for a group chat (extra chatType 2, groupId) or the peer's user id (extra userId).
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		if (getIntent().getIntExtra("chatType", 1) == 2) {
			text.setText(getIntent().getStringExtra("groupId"));
		} else {
			text.setText(getIntent().getStringExtra("userId"));
		}
		setContentView(text);
	}
}
