/*
 * Shows a popup with a grid of group-chat entries and a close button. createView builds on the
 * base layout in mLayout and fills the grid from createData. Its item handler maps positions 0 and
 * 1 to joining fixed groups and position 2 to the group list, then dismisses. joinGroup starts the
 * join on the application's background runner and, without waiting for it, opens the chat screen
 * if the user is logged in or the login screen if not.
 */
package com.tordatix.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.view.listener.PopupWindowListener;
import com.lib.adapter.ToolsAdapter;
import com.lib.net.data.Tools;
import com.lib.service.base.BaseRunnable;
import com.lib.util.SharePrefUtils;
import com.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogPopup extends BasePopupMenu {

	private GridView gvTools;
	private ToolsAdapter adapter;
	private ImageButton imgClose;

	/**
	 * 加入群组（仅成员可加入的群则发送申请），然后打开群聊；未登录时跳转登录页
	 * 
	 * @param groupId
	 */
	public void joinGroup(final String groupId) {
		// The join runs as a separate task while the screen change below happens right away, so
		// the chat can open before the join ends. Any exception from the join is caught inside the
		// task and does not affect navigation.
		ViewUtils.getApp(mActivity).exeRunnable(new BaseRunnable() {

			@Override
			public void run() {
				try {
					EMGroup g = EMGroupManager.getInstance().getGroupFromServer(groupId);
					// Members-only groups get an application instead of a direct join.
					if (g.isMembersOnly()) {
						EMGroupManager.getInstance().applyJoinToGroup(groupId, "add");
					} else {
						EMGroupManager.getInstance().joinGroup(groupId);
					}
				} catch (Exception e) {
				}
			}
		});
		if (SharePrefUtils.getInstance().isLogin()) {
			Intent intent = new Intent(mActivity, ChatActivity.class);
			// it is group chat
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", groupId);
			intent.putExtra("showvideo", 1);
			mActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void createView() {
		super.createView();
		adapter = new ToolsAdapter(createData(), mActivity);
		imgClose = (ImageButton) mLayout.findViewById(R.id.imgClose1);
		gvTools = (GridView) mLayout.findViewById(R.id.gvTools);
		gvTools.setAdapter(adapter);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		gvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of createData's list: 0 and 1 are the first two
				// entries added, 2 the third.
				switch (position) {
				case 0:
					joinGroup("94028837238604244");
					break;
				case 1:
					joinGroup("94299784629715436");
					break;
				case 2:

					if (SharePrefUtils.getInstance().isLogin()) {
						mActivity.startActivity(new Intent(mActivity, GroupsActivity.class));
					} else {
						Intent intent = new Intent(mActivity, LoginActivity.class);
						// Request code 17 lets the hosting activity tell this login result apart
						// in its result callback.
						mActivity.startActivityForResult(intent, 17);
					}
					break;
				default:
					break;
				}

				// Every position, including unmatched ones, closes the popup after its action.
				dismiss();

			}
		});
	}

	/**
	 * The returned list holds three entries in the order toolClassRoom, toolCollege, toolShare,
	 * and the positions in createView's click handler rely on that order.
	 */
	private List<Tools> createData() {
		List<Tools> list = new ArrayList<Tools>();
		Tools toolShare = new Tools();
		toolShare.setName("发现群组");
		toolShare.setRes(R.drawable.tabbar_compose_idea);
		Tools toolClassRoom = new Tools();
		toolClassRoom.setName("直播讲堂");
		toolClassRoom.setRes(R.drawable.tabbar_compose_photo);
		Tools toolCollege = new Tools();
		toolCollege.setName("芥末学院");
		toolCollege.setRes(R.drawable.tabbar_compose_camera);
		Tools tool3 = new Tools();
		tool3.setName("测试");
		tool3.setRes(R.drawable.tabbar_compose_lbs);
		Tools tool4 = new Tools();
		tool4.setName("点评");
		tool4.setRes(R.drawable.tabbar_compose_review);
		Tools tool5 = new Tools();
		tool5.setName("更多");
		tool5.setRes(R.drawable.tabbar_compose_more);
		list.add(toolClassRoom);
		list.add(toolCollege);
		list.add(toolShare);
		return list;
	}

	public DialogPopup(Activity act, PopupWindowListener lis) {
		super(act, R.layout.c_dialog_chat_poput, lis, -1, -1);
	}

	public void show(View v) {
		// Anchors the popup to v's window at the top edge with no offset.
		showAtLocation(v, Gravity.TOP, 0, 0);
	}
}
