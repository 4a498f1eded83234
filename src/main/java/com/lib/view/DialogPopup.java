/*
 * Shows a full-screen popup with a grid of chat groups taken from the configured videos, followed
 * by one last entry for finding a group. createView builds the grid from createData and wires the
 * close button and item taps. A video entry calls joinGroup with its group id; the last entry
 * opens the group list, or the login screen when logged out. Every item tap dismisses the popup
 * after its action starts.
 */
package com.lib.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.lib.adapter.ToolsAdapter;
import com.lib.bean.data.Tools;
import com.lib.bean.data.Video;
import com.lib.service.common.BaseRunnable;
import com.lib.service.common.MessageCode;
import com.lib.util.SharePrefUtils;
import com.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogPopup extends BasePopupMenu {
	private GridView gvTools;
	private ImageButton imgClose;
	private ToolsAdapter adapter;

	public DialogPopup(Activity act, PopupWindowListener lis) {
		// Both dimensions are MATCH_PARENT, so the popup covers the whole parent.
		super(act, R.layout.c_dialog_chat_poput, lis, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Logged in, the group is joined on the service manager's runnable and its chat opens once the
	 * join went through; a failure while fetching or joining shows a message instead. Logged out,
	 * the login screen opens.
	 */
	public void joinGroup(final String groupId) {
		if (SharePrefUtils.getInstance().isLogin()) {
			ViewUtils.getApp(mActivity).getServiceManager().exeRunnable(new BaseRunnable() {
				@Override
				public void run() {
					try {
						// The group is fetched from the server before joining, and any exception
						// from the fetch or the join lands in the catch below.
						EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
						// 如果是membersOnly的群，需要申请加入，不能直接join
						if (group.isMembersOnly()) {
							// A membersOnly group gets an application with the reason "add"
							// instead of a direct join; because no exception follows, the chat
							// screen still opens.
							EMGroupManager.getInstance().applyJoinToGroup(groupId, "add");
						} else {
							EMGroupManager.getInstance().joinGroup(groupId);
						}
						// Starting the activity goes through runOnUiThread, so it runs on the UI
						// thread whatever thread run is called on.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								Intent intent = new Intent(mActivity, ChatActivity.class);
								// it is group chat
								intent.putExtra("chatType", 2);
								intent.putExtra("groupId", groupId);
								// The showvideo flag is passed to ChatActivity along with the
								// group id.
								intent.putExtra("showvideo", 1);
								mActivity.startActivity(intent);
							}
						});
					} catch (Exception e) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								ViewUtils.showMessage(mActivity, R.string.msg_toast_loaderror);
							}
						});
					}
				}
			});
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
			public void onClick(View v) {
				dismiss();
			}
		});

		gvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<Tools> data = adapter.getData();
				// createData appends the find-group entry after all videos, so the last position
				// is that entry. With 3 videos, positions 0 to 2 join a group and position 3 opens
				// the group list.
				if (data.size() - 1 == position) {
					if (SharePrefUtils.getInstance().isLogin()) {
						mActivity.startActivity(new Intent(mActivity, GroupsActivity.class));
					} else {
						Intent intent = new Intent(mActivity, LoginActivity.class);
						// Logged out, the login screen opens for a result with the group-chat
						// request code.
						mActivity.startActivityForResult(intent, MessageCode.RESULT_CODE_INGOURPCHAT);
					}
				} else {
					// Every position before the last holds a Tools<Video>, which makes this
					// unchecked cast hold.
					Tools<Video> tools = data.get(position);
					joinGroup(tools.getData().getHxGroupId());
				}

				// The dismiss runs in both branches, after the join or navigation has been
				// started.
				dismiss();
			}
		});
	}

	private List<Tools> createData() {
		List<Tools> data = new ArrayList<Tools>();

		// An empty video list leaves only the find-group entry in the grid.
		List<Video> videos = ViewUtils.getApp(mActivity).getConfigManager().getVideos();
		for (Video v : videos) {
			Tools<Video> tool = new Tools<Video>();
			tool.setName(v.getGroupName());
			tool.setRes(R.drawable.tabbar_compose_idea);
			tool.setData(v);
			data.add(tool);
		}

		// The find-group entry has a name and icon but no data, which is why taps on it are
		// handled by position, not by its data.
		Tools<String> toolShare = new Tools<String>();
		toolShare.setName(mActivity.getString(R.string.msg_label_find_group));
		toolShare.setRes(R.drawable.tabbar_compose_idea);
		data.add(toolShare);

		return data;
	}

	public void show(View v) {
		// The popup is anchored to the top of the window with no offset.
		super.showAtLocation(v, Gravity.TOP, 0, 0);
	}
}
