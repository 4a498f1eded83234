/*
 * Checks the data and service layer inside the real application. A user saved through the DAO is
 * read back by a new UserManager and DBHelper, as after a restart. The seeded config rows must
 * point at drawable resources. An HttpDBObject task built by userDetail calls the local server and
 * records which callback ran and whether it ran on the main looper. One test points the
 * tordatix.server property at a closed port to reach the failure path, and waitFor keeps driving
 * the main looper until the call list fills.
 */
package com.tordatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.lib.bean.common.Result;
import com.lib.bean.data.UserConfig;
import com.lib.bean.data.UserInfo;
import com.lib.dao.DBHelper;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpDBObject;
import com.lib.service.manager.UserManager;
import com.lib.util.StringUtils;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The data and service layer as ECApplication joins it: the DB across a restart, an HTTP task into its DAO, a failed call. */
public class LayerTest extends AppTest {

	@Test
	public void aSavedUserAndTheSeedAreThereAfterARestart() {
		UserInfo user = new UserInfo();
		user.setUserId(10002L);
		user.setUsername("13800000002");
		user.setNickName("小红");
		app.getUserDao().saveUser(user);

		// A restart: a new helper and manager on the same database file.
		UserManager manager = new UserManager(app);
		// initUser reads the user back from the database file, so the id and nickname can only
		// come from the row saved above.
		manager.initUser(new DBHelper(app));
		assertEquals(10002L, manager.getUserId());
		assertEquals("小红", manager.getUserInfo().getNickName());

		// The seed's image column holds drawable ids pinned in public.xml.
		List<UserConfig> seed = app.getUserConfigDao().findAll();
		// The seed holds 14 rows, and its first row maps to the uc_nation_usa drawable.
		assertEquals(14, seed.size());
		assertEquals("uc_nation_usa", app.getResources().getResourceEntryName(seed.get(0).getImage()));
		for (UserConfig c : seed)
			assertEquals(c.getName(), "uc", app.getResources().getResourceEntryName(c.getImage()).substring(0, 2));

		// Once the stored user is cleared, a fresh manager must find no one, which shows that the
		// earlier values came from the database and not from memory.
		app.getUserDao().clearUserInfo();
		manager = new UserManager(app);
		manager.initUser(new DBHelper(app));
		assertNull(manager.getUserInfo());
	}

	@Test
	public void aTaskStoresTheServersAnswerThroughItsDaoAndCallsSuccessOnTheMainThread() {
		List<String> calls = new ArrayList<String>();
		// load only starts the request on a worker thread; the answer reaches calls only once
		// waitFor runs the main looper.
		userDetail(10003, calls).load();
		waitFor("the answer", () -> !calls.isEmpty());
		// The recorded text shows that success ran on the main looper and could read the nickname
		// from result.
		assertEquals("success on main 留学顾问王老师", calls.get(0));
		// The same nickname is also read from the DAO, which shows that the task stored the
		// server's answer before calling success.
		assertEquals("留学顾问王老师", app.getUserDao().queryforFirst("userId", 10003L).getNickName());
	}

	@Test
	public void aNetworkFailureReachesFailWithTheFailureAnswer() throws Exception {
		// A port that was bound and then closed has no listener, so the request fails to connect
		// rather than waiting for an answer.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("tordatix.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		List<String> calls = new ArrayList<String>();
		HttpDBObject<UserInfo> task = userDetail(10003, calls);
		task.load();
		waitFor("the failure", () -> !calls.isEmpty());
		assertEquals("fail on main", calls.get(0));
		Result<UserInfo> r = task.getResult();
		// A failed call leaves result -1 with the connection error code, and StringUtils turns
		// that code into the user-facing network message.
		assertEquals(-1, r.getResult());
		assertEquals(MessageCode.NET_CONNECT, r.getErrorCode());
		assertEquals("网络连接失败，请检查网络", StringUtils.getErrorMessage(r));
		assertFalse(task.isRunning());
		// No user row is written when the call fails.
		assertNull(app.getUserDao().queryforFirst("userId", 10003L));
	}

	/** The plain DB task for a user's profile, noting which callback ran and on what thread. */
	private HttpDBObject<UserInfo> userDetail(final long friendId, final List<String> calls) {
		// Constant.TYPE_USERINFO and UserInfo.class tell the task which DAO stores the answer, and
		// user3/getUserDetail is the server path.
		return new HttpDBObject<UserInfo>(app, Constant.TYPE_USERINFO, UserInfo.class, "user3/getUserDetail") {
			@Override
			public void load() {
				// The friend id is added to the request before super.load sends it; added
				// afterwards, it would miss the call.
				mRequest.addFriendIdParam(friendId);
				super.load();
			}

			@Override
			protected void success() {
				calls.add("success" + thread() + " " + result.getData().getNickName());
			}

			@Override
			protected void fail() {
				calls.add("fail" + thread());
			}

			private String thread() {
				// Looper.myLooper is compared with the main looper to show on which thread the
				// callback ran.
				return Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main";
			}
		};
	}
}
