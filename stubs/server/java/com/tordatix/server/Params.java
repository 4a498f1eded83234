// Stands in for the app's backend: the parameters of one call (the flat JSON object of the form
// field jsonParams, and the uploaded file parts file0..fileN).
package com.tordatix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Params {
	/** One uploaded file part. */
	static final class Upload {
		final String	field;
		final String	fileName;
		final byte[]	bytes;

		Upload(String field, String fileName, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	final JsonObject	json;
	final List<Upload>	files;

	Params(JsonObject json, List<Upload> files) {
		this.json = json;
		this.files = files;
	}

	/** A string of the key; numbers come as their text. Null when absent or null. */
	String str(String key) {
		JsonElement e = json.get(key);
		if (e == null || !e.isJsonPrimitive()) return null;
		return e.getAsString();
	}

	/** A number of the key, also when it was sent as a string (Collect, BindInfo send ids as strings). */
	long lng(String key, long def) {
		String s = str(key);
		if (s == null) return def;
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	int num(String key, int def) {
		return (int) lng(key, def);
	}

	/** The ids of a comma list ("12, 34"), a single number or a JSON array. */
	List<Long> ids(String key) {
		List<Long> out = new ArrayList<Long>();
		JsonElement e = json.get(key);
		if (e == null || e.isJsonNull()) return out;
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
			return out;
		}
		for (String s : e.getAsString().split(",")) {
			s = s.trim();
			if (!s.isEmpty()) {
				try {
					out.add((long) Double.parseDouble(s));
				} catch (NumberFormatException ignored) {
				}
			}
		}
		return out;
	}
}
