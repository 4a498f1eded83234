// Stand-in for the push SDK's message: the key/value pairs of the message JSON's "extra" object.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
	public Map<String, String> extra;

	public UMessage(JSONObject json) throws JSONException {
		JSONObject extraJson = json.optJSONObject("extra");
		if (extraJson != null) {
			extra = new HashMap<String, String>();
			Iterator<String> keys = extraJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				extra.put(key, extraJson.getString(key));
			}
		}
	}
}
