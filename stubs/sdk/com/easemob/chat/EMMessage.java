// Stand-in for the chat SDK's message: sender, type, text body and string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Type {
		TXT, IMAGE
	}

	/** A text body; its text form is txt:"..." as the app expects. */
	public static class Body {
		private final String text;

		public Body(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return "txt:\"" + text + "\"";
		}
	}

	private final Type type;
	private final String from;
	private final Body body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	public EMMessage(Type type, String from, String text) {
		this.type = type;
		this.from = from;
		this.body = new Body(text);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : value;
	}

	public String getFrom() {
		return from;
	}

	public Body getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}
}
