// Stands in for WeChat's sign-in API (api.weixin.qq.com), served by BackendServer under /sns/:
// sns/oauth2/access_token turns a code that a WeChat user granted into an access_token and that user's
// openid, sns/userinfo answers the profile of the user a token was issued for; an unknown code or
// token gets WeChat's error answer {errcode, errmsg}. The tests route https requests for WeChat's
// host to it (AppTest).
package com.tordatix.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class WeChatApi implements HttpHandler {
	private final Map<String, JsonObject>	usersByName	= new HashMap<String, JsonObject>();
	private final Map<String, JsonObject>	granted		= new HashMap<String, JsonObject>();	// code -> user
	private final Map<String, JsonObject>	tokens		= new HashMap<String, JsonObject>();	// access_token -> user
	private int								next		= 1;

	/** The WeChat user of this nickname (made on first use) grants the code; answers the user's openid. */
	synchronized String grant(String code, String nickname, String headimgurl) {
		JsonObject u = usersByName.get(nickname);
		if (u == null) {
			u = new JsonObject();
			u.addProperty("openid", "wx-openid-" + next);
			u.addProperty("unionid", "wx-unionid-" + next++);
			u.addProperty("nickname", nickname);
			u.addProperty("headimgurl", headimgurl);
			usersByName.put(nickname, u);
		}
		granted.put(code, u);
		return u.get("openid").getAsString();
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (ex.getRequestURI().getRawQuery() != null) BackendServer.form(ex.getRequestURI().getRawQuery(), q);
		JsonObject answer;
		synchronized (this) {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/sns/oauth2/access_token")) {
				JsonObject u = granted.get(q.get("code"));
				if (u == null) {
					answer = error(40029, "invalid code");
				} else {
					String token = "wx-token-" + next++;
					tokens.put(token, u);
					answer = new JsonObject();
					answer.addProperty("access_token", token);
					answer.add("openid", u.get("openid"));
				}
			} else if (path.equals("/sns/userinfo")) {
				JsonObject u = tokens.get(q.get("access_token"));
				answer = u == null ? error(40001, "invalid credential, access_token is invalid or not latest") : u.deepCopy();
			} else {
				answer = error(40066, "invalid url");
			}
		}
		BackendServer.reply(ex, 200, "application/json; encoding=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", message);
		return o;
	}
}
