// Stands in for the app's backend: the forum commands (forum3/*) of the backend stand-in, working on
// the Store's state: articles and replies, praise, favourites, reports, groups and their followers,
// adverts.
package com.tordatix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tordatix.server.Store.Failure;

final class ForumCommands {
	private final Store st;

	ForumCommands(Store st) {
		this.st = st;
	}

	void register(Map<String, BackendServer.Command> m) {
		m.put("forum3/gethotarticles", this::getHotArticles);
		m.put("forum3/getarticles", this::getArticles);
		m.put("forum3/addarticle", this::addArticle);
		m.put("forum3/addpraise", this::addPraise);
		m.put("forum3/getuserreply", this::getUserReply);
		m.put("forum3/getmyreply", this::getMyReply);
		m.put("forum3/addcollect", this::addCollect);
		m.put("forum3/addcollects", this::addCollects);
		m.put("forum3/getarticlebycollect", this::getArticleByCollect);
		m.put("forum3/reportarticle", this::reportArticle);
		m.put("forum3/getuserblocks", this::getUserBlocks);
		m.put("forum3/getrecommendblocks", this::getRecommendBlocks);
		m.put("forum3/getsysrecommendblocks", this::getSysRecommendBlocks);
		m.put("forum3/getleftblock", this::getLeftBlock);
		m.put("forum3/searchblock", this::searchBlock);
		m.put("forum3/getblocks", this::getBlocks);
		m.put("forum3/attentionblock", this::attentionBlock);
		m.put("forum3/attentmanyblock", this::attentManyBlock);
		m.put("forum3/advert", this::advert);
	}

	private List<JsonObject> articlesFor(List<JsonObject> in, long viewer) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : in) out.add(st.articleFor(a, viewer));
		return out;
	}

	// ---------------------------------------------------------------- articles and replies

	/** The home feed: every article, newest first. */
	private Object getHotArticles(Params p) {
		return Store.page(articlesFor(st.newest(st.articles.values()), p.lng("userId", -1)), p);
	}

	/** By articleId; or by blockId (pinned first, by topOrder), authorId, keywords; newest first. */
	private Object getArticles(Params p) {
		long viewer = p.lng("userId", -1);
		long articleId = p.lng("articleId", -1);
		if (articleId > 0) {
			List<JsonObject> one = new ArrayList<JsonObject>();
			if (st.articles.containsKey(articleId)) one.add(st.articleFor(st.articles.get(articleId), viewer));
			return Store.page(one, p);
		}
		long blockId = p.lng("blockId", -1), authorId = p.lng("authorId", -1);
		String words = p.str("keywords");
		words = words == null ? null : words.trim().toLowerCase();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : st.articles.values()) {
			if (blockId > 0 && Store.id(a, "blockId") != blockId) continue;
			if (authorId > 0 && Store.id(a, "userId") != authorId) continue;
			if (words != null && !(lower(a, "title") + "\n" + lower(a, "content")).contains(words)) continue;
			found.add(a);
		}
		found = st.newest(found);
		if (blockId > 0) Collections.sort(found, PINNED_FIRST);
		return Store.page(articlesFor(found, viewer), p);
	}

	private static String lower(JsonObject o, String key) {
		String s = Store.str(o, key);
		return s == null ? "" : s.toLowerCase();
	}

	private static long top(JsonObject a) {
		long t = Store.id(a, "topOrder");
		return t > 0 ? t : Long.MAX_VALUE;
	}

	/** Pinned (topOrder above 0) first by topOrder; a stable sort keeps the rest newest first. */
	private static final Comparator<JsonObject> PINNED_FIRST = new Comparator<JsonObject>() {
		public int compare(JsonObject a, JsonObject b) {
			return Long.compare(top(a), top(b));
		}
	};

	/**
	 * A new article (articleId absent or -1) in blockId, or a reply to articleId; a reply to a reply
	 * carries that reply's contentId. replyUserId is the user replied to. Answers the new article or
	 * reply with its contentId (the id of the pictures' upload).
	 */
	private Object addArticle(Params p) {
		JsonObject me = st.needUser(p, "userId");
		if (Store.id(me, "isMask") == 4) throw new Failure("你已被禁言");
		long myId = Store.id(me, "userId");
		String title = Store.str(p.json, "title"), content = Store.str(p.json, "content");
		if ((title == null || title.trim().isEmpty()) && (content == null || content.trim().isEmpty()))
			throw new Failure("内容不能为空");
		JsonObject o = new JsonObject();
		long articleId = p.lng("articleId", -1);
		long contentId = st.nextContentId++;
		o.addProperty("contentId", contentId);
		o.addProperty("userId", myId);
		o.addProperty("author", Store.str(me, "nickName"));
		o.addProperty("title", title != null ? title : "");
		o.addProperty("content", content != null ? content : "");
		o.addProperty("createTime", System.currentTimeMillis());
		o.add("images", new JsonArray());
		if (articleId > 0) {
			JsonObject article = st.needArticle(articleId);
			List<JsonObject> list = st.replyList(articleId);
			long replied = p.lng("contentId", -1);
			if (replied > 0 && !st.contents.containsKey(replied)) throw new Failure("回复的内容不存在");
			long replyUser = p.lng("replyUserId", Store.id(article, "userId"));
			o.addProperty("articleId", articleId);
			o.add("blockId", article.get("blockId"));
			o.addProperty("floor", (long) list.size() + 2);
			o.addProperty("d_replyUserId", replyUser > 0 ? replyUser : Store.id(article, "userId"));
			o.addProperty("d_replyArticlId", replied > 0 ? replied : Store.id(article, "contentId"));
			list.add(o);
		} else {
			long blockId = p.lng("blockId", -1);
			st.needBlock(blockId);
			if (title == null || title.trim().isEmpty()) throw new Failure("标题不能为空");
			articleId = st.nextArticleId++;
			o.addProperty("articleId", articleId);
			o.addProperty("blockId", blockId);
			o.addProperty("floor", 1L);
			st.articles.put(articleId, o);
		}
		st.contents.put(contentId, o);
		return st.articleFor(o, myId);
	}

	/** Praises the article, or takes the praise back when given; answers the new count. */
	private Object addPraise(Params p) {
		JsonObject me = st.needUser(p, "userId");
		long articleId = p.lng("articleId", -1);
		JsonObject article = st.needArticle(articleId);
		Set<Long> praised = Store.set(st.praises, articleId);
		Long myId = Store.id(me, "userId");
		if (!praised.remove(myId)) praised.add(myId);
		JsonObject o = new JsonObject();
		o.addProperty("articleId", articleId);
		o.add("contentId", article.get("contentId"));
		o.addProperty("praise", (long) praised.size());
		o.addProperty("isParise", praised.contains(myId) ? 1 : 0);
		return o;
	}

	/** The replies of articleId; with userId only that user's. order 1 newest first, else oldest first. */
	private Object getUserReply(Params p) {
		long articleId = p.lng("articleId", -1);
		st.needArticle(articleId);
		long author = p.lng("userId", -1);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : st.replyList(articleId))
			if (author <= 0 || Store.id(r, "userId") == author) out.add(st.articleFor(r, author));
		if (p.num("order", 2) == 1) Collections.reverse(out);
		return Store.page(out, p);
	}

	/** Replies written to replyUserId by others; order 2 oldest first, else newest first. */
	private Object getMyReply(Params p) {
		long me = p.lng("replyUserId", p.lng("userId", -1));
		if (!st.users.containsKey(me)) throw new Failure("用户不存在");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (List<JsonObject> l : st.replies.values())
			for (JsonObject r : l)
				if (Store.id(r, "d_replyUserId") == me && Store.id(r, "userId") != me) mine.add(r);
		mine = st.newest(mine);
		if (p.num("order", 1) == 2) Collections.reverse(mine);
		return Store.page(articlesFor(mine, me), p);
	}

	// ---------------------------------------------------------------- favourites and reports

	/** type 0 adds articleId to userId's favourites, 1 removes it; answers the number of favourites. */
	private Object addCollect(Params p) {
		JsonObject me = st.needUser(p, "userId");
		long articleId = p.lng("articleId", -1);
		Set<Long> mine = Store.set(st.collects, Store.id(me, "userId"));
		if (p.num("type", 0) == 1) {
			mine.remove(articleId);
		} else {
			st.needArticle(articleId);
			mine.add(articleId);
		}
		return mine.size();
	}

	/** The same for a comma list articleIds. */
	private Object addCollects(Params p) {
		JsonObject me = st.needUser(p, "userId");
		Set<Long> mine = Store.set(st.collects, Store.id(me, "userId"));
		for (Long id : p.ids("articleIds")) {
			if (p.num("type", 0) == 1) mine.remove(id);
			else if (st.articles.containsKey(id)) mine.add(id);
		}
		return mine.size();
	}

	private Object getArticleByCollect(Params p) {
		JsonObject me = st.needUser(p, "userId");
		long myId = Store.id(me, "userId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Long id : Store.reversed(Store.set(st.collects, myId)))
			if (st.articles.containsKey(id)) out.add(st.articleFor(st.articles.get(id), myId));
		return Store.page(out, p);
	}

	/** A report (type 1..4) of the article or reply contentId; answers the list of the user's reports. */
	private Object reportArticle(Params p) {
		JsonObject me = st.needUser(p, "userId");
		long contentId = p.lng("contentId", -1);
		if (!st.contents.containsKey(contentId)) throw new Failure("举报的内容不存在");
		int type = p.num("type", 4);
		if (type < 1 || type > 4) throw new Failure("举报类型错误");
		JsonObject r = new JsonObject();
		r.add("userId", me.get("userId"));
		r.addProperty("contentId", contentId);
		r.addProperty("type", type);
		st.reports.add(r);
		JsonArray out = new JsonArray();
		for (JsonObject x : st.reports)
			if (x.get("userId").equals(me.get("userId"))) out.add(x.deepCopy());
		return out;
	}

	// ---------------------------------------------------------------- groups

	private List<JsonObject> blocksFor(Iterable<Long> ids, long viewer) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Long id : ids)
			if (st.blocks.containsKey(id)) out.add(st.blockFor(st.blocks.get(id), viewer));
		return out;
	}

	private List<Long> groupIds(String flag) {
		List<Long> out = new ArrayList<Long>();
		for (JsonObject b : st.blocks.values())
			if (Store.id(b, "parentId") > 0 && (flag == null || (b.has(flag) && b.get(flag).getAsBoolean()))) out.add(Store.id(b, "blockId"));
		return out;
	}

	/** The groups userId follows, the latest followed first; none when nobody is logged in (userId -1). */
	private Object getUserBlocks(Params p) {
		if (p.lng("userId", -1) <= 0) return Store.page(new ArrayList<JsonObject>(), p);
		JsonObject me = st.needUser(p, "userId");
		long myId = Store.id(me, "userId");
		return Store.page(blocksFor(Store.reversed(Store.set(st.blockFollows, myId)), myId), p);
	}

	/** The recommended groups the viewer does not follow yet. */
	private Object getRecommendBlocks(Params p) {
		long viewer = p.lng("userId", -1);
		List<Long> ids = groupIds("recommend");
		if (viewer > 0) ids.removeAll(Store.set(st.blockFollows, viewer));
		return Store.page(blocksFor(ids, viewer), p);
	}

	/** The groups offered to a new user after the profile is completed. */
	private Object getSysRecommendBlocks(Params p) {
		return Store.page(blocksFor(groupIds("sysRecommend"), p.lng("userId", -1)), p);
	}

	/** The catalogue (the entries whose parentId is 0). */
	private Object getLeftBlock(Params p) {
		List<Long> ids = new ArrayList<Long>();
		for (JsonObject b : st.blocks.values())
			if (Store.id(b, "parentId") <= 0) ids.add(Store.id(b, "blockId"));
		return Store.page(blocksFor(ids, p.lng("userId", -1)), p);
	}

	/** Groups under parentId, and/or whose title holds keywords. */
	private Object searchBlock(Params p) {
		long parentId = p.lng("parentId", -1);
		String words = p.str("keywords");
		words = words == null ? "" : words.trim().toLowerCase();
		List<Long> ids = new ArrayList<Long>();
		for (Long id : groupIds(null)) {
			JsonObject b = st.blocks.get(id);
			if (parentId > 0 && Store.id(b, "parentId") != parentId) continue;
			if (!lower(b, "title").contains(words)) continue;
			ids.add(id);
		}
		return Store.page(blocksFor(ids, p.lng("userId", -1)), p);
	}

	/** The groups of ids (a comma list or one id), in that order. */
	private Object getBlocks(Params p) {
		return Store.page(blocksFor(p.ids("ids"), p.lng("userId", -1)), p);
	}

	/** type 1 follows blockId, 2 unfollows it; answers the group's number of followers. */
	private Object attentionBlock(Params p) {
		JsonObject me = st.needUser(p, "userId");
		long blockId = p.lng("blockId", -1);
		st.needBlock(blockId);
		Set<Long> mine = Store.set(st.blockFollows, Store.id(me, "userId"));
		if (p.num("type", 1) == 2) mine.remove(blockId);
		else mine.add(blockId);
		int followers = 0;
		for (Set<Long> s : st.blockFollows.values())
			if (s.contains(blockId)) followers++;
		return followers;
	}

	/** Follows every group of ids; answers the number of groups userId follows. */
	private Object attentManyBlock(Params p) {
		JsonObject me = st.needUser(p, "userId");
		Set<Long> mine = Store.set(st.blockFollows, Store.id(me, "userId"));
		for (Long id : p.ids("ids")) {
			st.needBlock(id);
			mine.add(id);
		}
		return mine.size();
	}

	/** The banners, each with its article's current title. */
	private Object advert(Params p) {
		JsonArray out = new JsonArray();
		for (JsonObject a : st.adverts) {
			JsonObject article = st.articles.get(Long.parseLong(a.get("articleId").getAsString()));
			if (article == null) continue;
			JsonObject o = a.deepCopy();
			o.add("articleTitle", article.get("title"));
			out.add(o);
		}
		return out;
	}
}
