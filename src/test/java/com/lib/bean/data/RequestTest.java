/*
 * Checks how Request builds its parameters and how answers parse with Gson. Params are read back
 * into a JsonObject, URLs are compared with the server base, and sample answers are parsed with
 * Constant's types. Each test builds its own objects, so the tests share no state.
 */
package com.lib.bean.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.common.Result;
import com.tordatix.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Constant's static fields touch android.net.Uri, hence Robolectric; the app class is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {
	
	private JsonObject json(Request req) {
		// getParams gives JSON text; parsing it lets the asserts check keys without depending on
		// their order.
		return Constant.gson.fromJson(req.getParams(), JsonObject.class);
	}
	
	@Test
	public void beanAndPagingGoIntoOneFlatObject() {
		Attent attent = new Attent();
		attent.setUserId(7L);
		attent.setFriendId(9L);
		Request req = new Request("user3/attention");
		req.addObject(attent);
		req.addTypeParam(1);
		req.addObject(new PageRequest(0, 10));
		// Bean fields, single params and PageRequest fields all land in one flat object. The
		// second call replaces the first, so startIndex ends as 20.
		req.addStartIndexParam(10);
		req.addStartIndexParam(20);
		
		JsonObject p = json(req);
		assertEquals(7L, p.get("userId").getAsLong());
		assertEquals(9L, p.get("friendId").getAsLong());
		assertEquals(1, p.get("type").getAsInt());
		assertEquals(0, p.get("start").getAsInt());
		assertEquals(10, p.get("pageSize").getAsInt());
		assertEquals(20, p.get("startIndex").getAsInt());
		assertFalse(p.has("idgen"));
	}
	
	@Test
	public void removedParamsAreGone() {
		Request req = new Request("forum3/searchBlock");
		// removeUserIdParam later drops this key whatever value it holds.
		req.addUserIdParamNotLogin(-1);
		req.addKeywordsParam("abc");
		// The assertions below expect nickName to be absent too, though only userId and keywords
		// are removed.
		req.addNickNameParam("nick");
		assertEquals("abc", req.getKeywordsParams());
		req.removeUserIdParam();
		req.removeKeywordsParams();
		
		JsonObject p = json(req);
		assertFalse(p.has("userId"));
		assertFalse(p.has("keywords"));
		assertFalse(p.has("nickName"));
	}
	
	@Test
	public void urlIsServerPlusCommandOrTheGivenUrl() {
		// The server base comes from a system property and falls back to the local default. For a
		// command it is simply prefixed, while a set base URL is returned unchanged.
		assertEquals(System.getProperty("tordatix.server", "http://127.0.0.1:8080/") + "forum3/getBlocks",
				new Request("forum3/getBlocks").getPreUrl());
		Request req = new Request(null);
		req.setBaseUrl("https://example.org/a.gif?x=1");
		assertEquals("https://example.org/a.gif?x=1", req.getPreUrl());
	}
	
	@Test
	public void answerParsesIntoPage() {
		// The first record sets all three fields and the second only blockId. tm 5 checks the long
		// timestamp field.
		String answer = "{\"result\":0,\"message\":\"ok\",\"tm\":5,\"data\":{\"records\":["
				+ "{\"blockId\":3,\"title\":\"t\",\"isFriend\":true},{\"blockId\":4}]}}";
		Result<PhonePageList<Block>> rs = Constant.gson.fromJson(answer, Constant.TYPE_PHONE_BLOCK);
		assertEquals(0, rs.getResult());
		assertEquals(5L, rs.getTm());
		Block first = rs.getData().getRecords().get(0);
		assertEquals(Long.valueOf(3), first.getBlockId());
		assertEquals("t", first.getTitle());
		assertTrue(first.isFriend());
		assertEquals(2, rs.getData().getRecords().size());
		
		// An empty data object still yields an empty records list, not null.
		Result<PhonePageList<UserInfo>> empty = Constant.gson.fromJson("{\"result\":0,\"data\":{}}",
				Constant.TYPE_PHONE_USER);
		assertEquals(0, empty.getData().getRecords().size());
	}
	
	@Test
	public void failureParses() {
		// This is the shape StringUtils.getFormatMessage builds, with single quotes, which Gson's
		// lenient parsing in fromJson accepts.
		Result<UserInfo> rs = Constant.gson.fromJson(" {'message':'timeout','result':-1,'errorcode':300}",
				Constant.TYPE_USERINFO);
		assertEquals(-1, rs.getResult());
		assertEquals(300, rs.getErrorCode());
		assertEquals("timeout", rs.getMessage());
		assertEquals(null, rs.getData());
	}
}
