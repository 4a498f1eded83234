// Stand-in for the chat demo's conversation screen (the messages tab): a plain screen showing the
// chat user that is logged in (or that none is) each time it is shown.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;

public class MainActivity extends Activity {
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		setContentView(text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String user = DemoApplication.getInstance() != null ? DemoApplication.getInstance().getUserName() : null;
		text.setText(user == null || user.length() == 0 ? "未登录聊天" : user);
	}
}
