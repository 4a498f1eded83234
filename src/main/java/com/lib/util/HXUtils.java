/*
 * Logs the current user into the chat server after first fetching the people they follow from the
 * app's own backend. loginHx sends that request; its async hook stores the returned records
 * through the user DAO, and its success hook calls login. login signs in to the chat SDK. On
 * success it builds the contact map, saves it to memory and the database, then refreshes the
 * blacklist and groups. Pages are then told to reload and observers get a bind-finished message,
 * while failures surface as a toast or a bind-error message.
 */
package com.lib.util;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.BaseRunnable;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.http.HttpString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXUtils{
	/**
	 * The userlist map is created here and handed down empty to processContactsAndGroups, which
	 * fills it; it lives only for this one login.
	 */
	public static void loginHx(final UserInfo user,final ECApplication mApp){
		final Map<String, User> userlist = new HashMap<String, User>();
		HttpString<PhonePageList<UserInfo>> http = new HttpString<PhonePageList<UserInfo>>(){
			@Override
			protected void success() {
				List<UserInfo> userInfos = result.getData().getRecords();
				login(user, mApp, userlist, userInfos);
			}
			
			@Override
			protected void asyncSuccess(){
				List<UserInfo> userInfos = result.getData().getRecords();
				// Persists the fetched records synchronously through the user DAO before handing
				// on to the base class.
				mApp.getUserDao().saveOrUpdateAllSync(userInfos);
				super.asyncSuccess();
			}
			
			@Override
			protected void fail() {
				ViewUtils.showMessage(mApp, "获取好友失败");
			}
		};
		// Asks for the followed users (type 1) of the logged-in user id, paged by PageRequest(0,
		// 100), and runs the request delayed through the service manager.
		Request mRequest = new Request("user3/getUserinfoByAttent");
		mRequest.addPersonIdParam(mApp.getUserManager().getUserId());
		mRequest.addTypeParam(1);
		PageRequest pg = new PageRequest(0, 100);
		mRequest.addObject(pg);
		http.init(mRequest, Constant.TYPE_PHONE_ATTENT);
		mApp.getServiceManager().exeRunnableDelay(http);
	}
	
	/**
	 * The chat account name is the user id turned into a string by the "" + concatenation, and the
	 * password is the app password.
	 */
	private static void login(final UserInfo user,final ECApplication mApp,final Map<String, User> userlist ,List<UserInfo> userInfos) {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login("" + user.getUserId(), user.getPassword(), new EMCallBack() {
			@Override
			public void onSuccess() {
				// Credentials are stored in DemoApplication only after the chat server accepts
				// them.
				DemoApplication.getInstance().setUserName("" + user.getUserId());
				DemoApplication.getInstance().setPassword(user.getPassword());
				// Any exception while loading or fetching contacts logs out and returns, so the
				// nick update and both notifications below are skipped.
				try {
					// ** 加载所有本地群和回话 **
					// ** manually load all local groups and conversations
					// **
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					
					processContactsAndGroups(mApp,userlist);
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，退出登录
					DemoApplication.getInstance().logout(null);
					return;
				}

				// A failed nick update is only logged and does not stop the login.
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// Pages receive RESULT_RELOAD_LOGIN first, then observers get
				// UPDATE_USER_BIND_FINISH carrying the UserInfo that was logged in.
				mApp.getPageManager().pushAllMessage(MessageCode.RESULT_RELOAD_LOGIN,null);
				MessageObservable.getInstance().notifyMessage(MessageCode.UPDATE_USER_BIND_FINISH, user);
			}
			
			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Told like a failed WeChat binding (9005): the login screen closes its progress bar
				// and shows the text. Posted, as the chat server may answer on its own thread.
				mApp.getServiceManager().post(new BaseRunnable(){
					@Override
					public void run() {
						MessageObservable.getInstance().notifyMessage(MessageCode.UPDATE_USER_BIND_ERROR, "聊天登录失败");
					}
				});
			}
		});
	}
	
	/**
	 * Runs inside the SDK success callback; any EaseMobException reaches the catch in onSuccess
	 * and ends in logout.
	 */
	private static void processContactsAndGroups(ECApplication mApp,Map<String, User> userlist) throws EaseMobException {
		// 每次登陆都去获取好友username
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			// Keys are usernames, so a duplicate name keeps one entry; the two fixed entries below
			// are put last and would replace a contact of the same name.
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = mApp.getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = mApp.getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		DemoApplication.getInstance().setContactList(userlist);
		System.out.println("----------------" + userlist.values().toString());
		// 存入db
		UserDao dao = new UserDao(mApp);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		EMContactManager.getInstance().saveBlackList(blackList);
		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}
	
	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	protected static void setUserHearder(ECApplication mApp, String username, User user) {
		// headerName is the nick when it is non-empty, otherwise the username; it needs at least
		// one character because charAt(0) reads it.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			UserInfo userInfo = ViewUtils.getApp(mApp).getUserDao().getMemeber(username);
			if(userInfo!=null){
				userInfo.getNickName();
			}else{
				user.getUsername();
			}
			headerName = user.getUsername();
		}
		// The new-friends entry gets an empty header; a name starting with a digit, such as
		// "9lives", goes under "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Otherwise the pinyin of the first character supplies the letter: a nick starting
			// with a Han character read zhang gives "Z", and any letter outside a to z falls back
			// to "#".
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
}
