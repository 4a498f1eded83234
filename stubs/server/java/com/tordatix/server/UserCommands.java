// Stands in for the app's backend: the user commands (user3/*, login/*) of the backend stand-in,
// working on the Store's state.
package com.tordatix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.tordatix.server.Store.Failure;

final class UserCommands {
	/** The profile keys user3/updateUser may change. */
	private static final String[]	PROFILE	= { "nickName", "imageUrl", "education", "attentNation", "personGroup", "areaCode" };

	private final Store				st;
	private final Random			random	= new Random();

	UserCommands(Store st) {
		this.st = st;
	}

	void register(Map<String, BackendServer.Command> m) {
		m.put("user3/getcaptcha", this::getCaptcha);
		m.put("user3/register", this::register);
		m.put("user3/login", this::login);
		m.put("user3/findpass", this::findPass);
		m.put("user3/updateuser", this::updateUser);
		m.put("user3/getuserdetail", this::getUserDetail);
		m.put("user3/finduser", this::findUser);
		m.put("user3/attention", this::attention);
		m.put("user3/getuserinfobyattent", this::getUserinfoByAttent);
		m.put("user3/getcollectinfo", this::getCollectInfo);
		m.put("user3/uploadimage", this::uploadImage);
		m.put("user3/savebaidu", this::saveBaidu);
		m.put("login/getconfig", this::getConfig);
		m.put("user3/getconfig", this::getConfig);
		m.put("login/bind", this::bind);
	}

	private static String phoneOf(Params p) {
		String phone = p.str("username");
		if (phone == null || phone.trim().isEmpty()) phone = p.str("phoneNum");
		if (phone == null || phone.trim().isEmpty()) throw new Failure("请输入手机号");
		return phone.trim();
	}

	/** A code per phone and type (1 register, 2 password reset), kept until it is used. */
	private Object getCaptcha(Params p) {
		String phone = phoneOf(p);
		String code = String.format("%06d", random.nextInt(1000000));
		st.captchas.put(phone + "#" + p.num("type", -1), code);
		st.lastCaptcha.put(phone, code);
		return null;
	}

	private void checkCaptcha(String phone, int type, String captcha) {
		if (captcha == null || captcha.trim().isEmpty()) throw new Failure("请输入验证码");
		String code = st.captchas.get(phone + "#" + type);
		if (code == null || !code.equals(captcha.trim())) throw new Failure("验证码错误");
		st.captchas.remove(phone + "#" + type);
	}

	private static String password(Params p) {
		String pass = p.str("password");
		if (pass == null || pass.isEmpty()) throw new Failure("请输入密码");
		return pass;
	}

	private Object register(Params p) {
		String phone = phoneOf(p);
		if (st.userByPhone(phone) != null) throw new Failure("该手机号已注册");
		String pass = password(p);
		checkCaptcha(phone, 1, p.str("captcha"));
		JsonObject u = newUser();
		u.addProperty("username", phone);
		u.addProperty("password", pass);
		u.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
		u.addProperty("areaCode", p.str("areaCode") != null ? p.str("areaCode") : "86");
		u.addProperty("deviceId", p.str("deviceId"));
		return st.self(u);
	}

	private JsonObject newUser() {
		JsonObject u = new JsonObject();
		long id = st.nextUserId++;
		u.addProperty("userId", id);
		u.addProperty("isMask", 0);
		st.users.put(id, u);
		return u;
	}

	private Object login(Params p) {
		JsonObject u = st.userByPhone(phoneOf(p));
		if (u == null) throw new Failure("用户不存在");
		if (!password(p).equals(Store.str(u, "password"))) throw new Failure("密码错误");
		u.addProperty("deviceId", p.str("deviceId"));
		return st.self(u);
	}

	private Object findPass(Params p) {
		String phone = phoneOf(p);
		JsonObject u = st.userByPhone(phone);
		if (u == null) throw new Failure("用户不存在");
		String pass = password(p);
		checkCaptcha(phone, 2, p.str("captcha"));
		u.addProperty("password", pass);
		return st.self(u);
	}

	private Object updateUser(Params p) {
		JsonObject u = st.needUser(p, "userId");
		for (String key : PROFILE) {
			String v = p.str(key);
			if (v != null) u.addProperty(key, v);
		}
		return st.self(u);
	}

	/** friendId's profile as userId sees it, with their newest article. */
	private Object getUserDetail(Params p) {
		long viewer = p.lng("userId", -1);
		long id = p.lng("friendId", viewer);
		JsonObject u = st.users.get(id);
		if (u == null) throw new Failure("用户不存在");
		JsonObject o = st.userFor(u, viewer);
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject a : st.articles.values())
			if (Store.id(a, "userId") == id) mine.add(a);
		mine = st.newest(mine);
		if (!mine.isEmpty()) o.add("newArticle", mine.get(0).deepCopy());
		return o;
	}

	private Object findUser(Params p) {
		long viewer = p.lng("userId", -1);
		String word = p.str("nickName") != null ? p.str("nickName") : p.str("keywords");
		word = word == null ? "" : word.trim().toLowerCase();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject u : st.users.values()) {
			String nick = Store.str(u, "nickName");
			if (nick != null && nick.toLowerCase().contains(word)) out.add(st.userFor(u, viewer));
		}
		return Store.page(out, p);
	}

	/** Follows (type 1) or unfollows (type 2) friendId; answers friendId's number of fans. */
	private Object attention(Params p) {
		JsonObject me = st.needUser(p, "userId");
		long friendId = p.lng("friendId", -1);
		if (!st.users.containsKey(friendId)) throw new Failure("用户不存在");
		long myId = Store.id(me, "userId");
		if (friendId == myId) throw new Failure("不能关注自己");
		Set<Long> mine = Store.set(st.follows, myId);
		if (p.num("type", 1) == 2) mine.remove(friendId);
		else mine.add(friendId);
		return fansOf(friendId).size();
	}

	private List<Long> fansOf(long userId) {
		List<Long> out = new ArrayList<Long>();
		for (Map.Entry<Long, Set<Long>> e : st.follows.entrySet())
			if (e.getValue().contains(userId)) out.add(e.getKey());
		return out;
	}

	/** Type 1: the users personId follows; type 2: personId's fans. isFriend is for userId, else personId. */
	private Object getUserinfoByAttent(Params p) {
		long person = p.lng("personId", p.lng("userId", -1));
		if (!st.users.containsKey(person)) throw new Failure("用户不存在");
		long viewer = p.lng("userId", -1) > 0 ? p.lng("userId", -1) : person;
		List<Long> ids = p.num("type", 1) == 2 ? fansOf(person) : Store.reversed(Store.set(st.follows, person));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Long id : ids)
			if (st.users.containsKey(id)) out.add(st.userFor(st.users.get(id), viewer));
		return Store.page(out, p);
	}

	private Object getCollectInfo(Params p) {
		JsonObject me = st.needUser(p, "userId");
		return Store.set(st.collects, Store.id(me, "userId")).contains(p.lng("articleId", -1));
	}

	/**
	 * Stores the parts file0..fileN and answers their URLs. Type 1: the user id's avatar; otherwise the
	 * pictures of the article or reply whose contentId is id (one "▓" marker per picture is added to
	 * its content, where the app shows it).
	 */
	private Object uploadImage(Params p) {
		if (p.files.isEmpty()) throw new Failure("没有上传的图片");
		long id = p.lng("id", -1);
		JsonObject target = p.num("type", 2) == 1 ? st.users.get(id) : st.contents.get(id);
		if (target == null) throw new Failure(p.num("type", 2) == 1 ? "用户不存在" : "帖子不存在");
		JsonArray urls = new JsonArray();
		for (Params.Upload f : p.files) urls.add(st.saveFile(f));
		if (p.num("type", 2) == 1) {
			target.add("imageUrl", urls.get(0));
		} else {
			StringBuilder content = new StringBuilder(Store.str(target, "content") != null ? Store.str(target, "content") : "");
			for (int i = 0; i < urls.size(); i++) {
				target.getAsJsonArray("images").add(urls.get(i));
				content.append('▓');
			}
			target.addProperty("content", content.toString());
		}
		return urls;
	}

	private Object saveBaidu(Params p) {
		JsonObject me = st.needUser(p, "userId");
		JsonObject b = new JsonObject();
		for (String key : new String[] { "baiduId", "channelId", "deviceId", "baiduUserId", "deviceToken" })
			if (p.str(key) != null) b.addProperty(key, p.str(key));
		b.addProperty("userId", Store.id(me, "userId") + "");
		st.bindings.put(Store.id(me, "userId"), b);
		return true;
	}

	/** SystemConfig rows: "version" (a Version as JSON) and "video" (the video groups as JSON). */
	private Object getConfig(Params p) {
		JsonArray rows = new JsonArray();
		rows.add(config(1, "version", st.version.toString()));
		rows.add(config(2, "video", st.videos.toString()));
		return rows;
	}

	private static JsonObject config(int id, String name, String value) {
		JsonObject o = new JsonObject();
		o.addProperty("systemConfigId", id);
		o.addProperty("configName", name);
		o.add("configValue", new JsonPrimitive(value));
		return o;
	}

	/** WeChat sign-in: the user bound to the openid/unionid, made on first use. */
	private Object bind(Params p) {
		String openid = p.str("openid"), unionid = p.str("unionid");
		if ((openid == null || openid.isEmpty()) && (unionid == null || unionid.isEmpty())) throw new Failure("微信授权失败");
		for (JsonObject u : st.users.values()) {
			if ((unionid != null && unionid.equals(Store.str(u, "unionid"))) || (openid != null && openid.equals(Store.str(u, "openid"))))
				return st.self(u);
		}
		JsonObject u = newUser();
		u.addProperty("openid", openid);
		u.addProperty("unionid", unionid);
		u.addProperty("username", openid);
		u.addProperty("nickName", p.str("nickName") != null ? p.str("nickName") : "微信用户");
		if (p.str("imageUrl") != null) u.addProperty("imageUrl", p.str("imageUrl"));
		u.addProperty("password", String.format("%08d", random.nextInt(100000000)));
		return st.self(u);
	}

}
