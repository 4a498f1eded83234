// Stands in for the app's backend: the state the backend stand-in keeps in memory (users, captchas,
// groups, articles and replies, praise, favourites, follows, reports, uploads, push bindings,
// config), loaded first from the seed file seed.json, and the JSON forms of its beans.
package com.tordatix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Store {
	/** A failure the app shows: answered with result -1 and this message. */
	static final class Failure extends RuntimeException {
		Failure(String message) {
			super(message);
		}
	}

	final String					baseUrl;
	/** Users by userId; each holds the UserInfo keys, password included. */
	final Map<Long, JsonObject>		users			= new LinkedHashMap<Long, JsonObject>();
	/** Catalogue entries (parentId 0) and groups (parentId = a catalogue entry), by blockId. */
	final Map<Long, JsonObject>		blocks			= new LinkedHashMap<Long, JsonObject>();
	/** Articles by articleId. */
	final Map<Long, JsonObject>		articles		= new LinkedHashMap<Long, JsonObject>();
	/** Articles and replies by contentId (an article's own content and every reply). */
	final Map<Long, JsonObject>		contents		= new LinkedHashMap<Long, JsonObject>();
	/** Replies of each article, in the order written. */
	final Map<Long, List<JsonObject>>	replies		= new HashMap<Long, List<JsonObject>>();
	final Map<Long, Set<Long>>		follows			= new HashMap<Long, Set<Long>>();	// userId -> followed userIds
	final Map<Long, Set<Long>>		blockFollows	= new HashMap<Long, Set<Long>>();	// userId -> followed blockIds
	final Map<Long, Set<Long>>		praises			= new HashMap<Long, Set<Long>>();	// articleId -> userIds
	final Map<Long, Set<Long>>		collects		= new HashMap<Long, Set<Long>>();	// userId -> articleIds
	final List<JsonObject>			reports			= new ArrayList<JsonObject>();
	final Map<Long, JsonObject>		bindings		= new HashMap<Long, JsonObject>();	// userId -> BindInfo
	final Map<String, String>		captchas		= new HashMap<String, String>();	// phone#type -> code
	final Map<String, String>		lastCaptcha		= new HashMap<String, String>();	// phone -> code
	final Map<String, byte[]>		files			= new HashMap<String, byte[]>();	// served as /files/<name>
	final List<JsonObject>			adverts			= new ArrayList<JsonObject>();
	JsonObject						version;
	JsonArray						videos;
	long							nextUserId		= 1, nextArticleId = 1, nextContentId = 1, nextFile = 1;

	Store(String baseUrl) {
		this.baseUrl = baseUrl;
		seed();
	}

	private void seed() {
		String text;
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JsonObject s = JsonParser.parseString(text.replace("${base}", baseUrl)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("pictures").entrySet())
			files.put(e.getKey(), picture(e.getValue().getAsString()));
		for (JsonElement e : s.getAsJsonArray("blocks"))
			blocks.put(e.getAsJsonObject().get("blockId").getAsLong(), e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.put(u.get("userId").getAsLong(), u);
			nextUserId = Math.max(nextUserId, u.get("userId").getAsLong() + 1);
		}
		long now = System.currentTimeMillis();
		for (JsonElement e : s.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			a.addProperty("createTime", now - a.remove("minutesAgo").getAsLong() * 60000L);
			a.addProperty("author", users.get(a.get("userId").getAsLong()).get("nickName").getAsString());
			a.addProperty("contentId", nextContentId++);
			if (!a.has("images")) a.add("images", new JsonArray());
			articles.put(a.get("articleId").getAsLong(), a);
			contents.put(a.get("contentId").getAsLong(), a);
			nextArticleId = Math.max(nextArticleId, a.get("articleId").getAsLong() + 1);
		}
		for (JsonElement e : s.getAsJsonArray("adverts"))
			adverts.add(e.getAsJsonObject());
		version = s.getAsJsonObject("version");
		videos = s.getAsJsonArray("videos");
		// The update file the version's downloadUrl names: 300 KB of stand-in bytes.
		String apk = version.get("downloadUrl").getAsString();
		byte[] bytes = new byte[300 * 1024];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
		files.put(apk.substring(apk.lastIndexOf('/') + 1), bytes);
	}

	/** A small plain PNG of the colour "#rrggbb", for the seeded heads, group icons and banners. */
	static byte[] picture(String color) {
		BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(color.substring(1), 16);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- look-ups

	static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
		Set<V> s = map.get(key);
		if (s == null) map.put(key, s = new LinkedHashSet<V>());
		return s;
	}

	JsonObject userByPhone(String phone) {
		if (phone == null) return null;
		for (JsonObject u : users.values())
			if (phone.trim().equals(str(u, "username"))) return u;
		return null;
	}

	/** The user of the key, who must be logged in (id above 0) and known. */
	JsonObject needUser(Params p, String key) {
		long id = p.lng(key, -1);
		if (id <= 0) throw new Failure("请先登录");
		JsonObject u = users.get(id);
		if (u == null) throw new Failure("用户不存在");
		return u;
	}

	JsonObject needArticle(long articleId) {
		JsonObject a = articles.get(articleId);
		if (a == null) throw new Failure("帖子不存在");
		return a;
	}

	JsonObject needBlock(long blockId) {
		JsonObject b = blocks.get(blockId);
		if (b == null) throw new Failure("小组不存在");
		return b;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static long id(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? -1 : e.getAsLong();
	}

	List<JsonObject> replyList(long articleId) {
		List<JsonObject> l = replies.get(articleId);
		if (l == null) replies.put(articleId, l = new ArrayList<JsonObject>());
		return l;
	}

	/** Newest first; equal times by the larger id. */
	static final Comparator<JsonObject> NEWEST = new Comparator<JsonObject>() {
		public int compare(JsonObject a, JsonObject b) {
			int c = Long.compare(id(b, "createTime"), id(a, "createTime"));
			return c != 0 ? c : Long.compare(id(b, "contentId"), id(a, "contentId"));
		}
	};

	List<JsonObject> newest(Iterable<JsonObject> in) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : in) l.add(o);
		Collections.sort(l, NEWEST);
		return l;
	}

	/** The newest first of a set kept in the order added. */
	static <T> List<T> reversed(Set<T> s) {
		List<T> l = new ArrayList<T>(s);
		Collections.reverse(l);
		return l;
	}

	/** Stores an uploaded file and answers the URL this server serves it under. */
	String saveFile(Params.Upload f) {
		String ext = ".jpg";
		if (f.fileName != null && f.fileName.lastIndexOf('.') > 0) ext = f.fileName.substring(f.fileName.lastIndexOf('.')).toLowerCase();
		String name = "up" + (nextFile++) + ext;
		files.put(name, f.bytes);
		return baseUrl + "files/" + name;
	}

	// ---------------------------------------------------------------- JSON forms (bean keys)

	/** A user as another user sees it: no phone or password, isFriend = viewer follows this user. */
	JsonObject userFor(JsonObject u, long viewer) {
		JsonObject o = u.deepCopy();
		o.remove("username");
		o.remove("password");
		o.remove("deviceId");
		o.remove("openid");
		o.remove("unionid");
		o.addProperty("isFriend", viewer > 0 && set(follows, viewer).contains(id(u, "userId")));
		return o;
	}

	/** The logged-in user's own record (login, register, password reset, profile update, bind). */
	JsonObject self(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.addProperty("isFriend", false);
		return o;
	}

	JsonObject blockFor(JsonObject b, long viewer) {
		JsonObject o = new JsonObject();
		long blockId = id(b, "blockId");
		o.addProperty("blockId", blockId);
		o.add("title", b.get("title"));
		o.add("headUrl", b.get("headUrl"));
		long count = 0;
		for (JsonObject a : articles.values())
			if (id(a, "blockId") == blockId) count++;
		o.addProperty("count", count);
		o.addProperty("isFriend", viewer > 0 && set(blockFollows, viewer).contains(blockId));
		o.addProperty("checked", false);
		return o;
	}

	/** An article or a reply with its author, group, counts and the viewer's praise flag. */
	JsonObject articleFor(JsonObject a, long viewer) {
		JsonObject o = a.deepCopy();
		long articleId = id(a, "articleId");
		boolean isReply = a.has("d_replyUserId");
		JsonObject author = users.get(id(a, "userId"));
		if (author != null) o.add("user", userFor(author, viewer));
		JsonObject block = blocks.get(id(a, "blockId"));
		if (block != null) o.add("block", blockFor(block, viewer));
		o.addProperty("articleUrl", baseUrl + "article/" + articleId);	// the page a share links to
		Set<Long> praised = isReply ? Collections.<Long>emptySet() : set(praises, articleId);
		o.addProperty("praise", (long) praised.size());
		o.addProperty("isParise", viewer > 0 && praised.contains(viewer) ? 1 : 0);
		o.addProperty("replycount", isReply ? 0L : (long) replyList(articleId).size());
		return o;
	}

	/** One page of records: {"records":[...]} from startIndex (or a PageRequest's start), pageSize. */
	static JsonObject page(List<JsonObject> all, Params p) {
		int start = Math.max(0, p.num("startIndex", p.num("start", 0)));
		int size = p.num("pageSize", 10);
		if (size <= 0) size = 10;
		JsonArray records = new JsonArray();
		for (int i = start; i < all.size() && i < start + size; i++) records.add(all.get(i));
		JsonObject o = new JsonObject();
		o.add("records", records);
		return o;
	}
}
