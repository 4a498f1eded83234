// Stand-in for the chat SDK's pinyin helper: each character becomes a token whose target is its
// pinyin in capitals (through the platform's ICU transliterator), or the character itself.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static class Token {
		public String source;
		public String target;

		public Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		for (int i = 0; i < input.length(); i++) {
			String c = input.substring(i, i + 1);
			tokens.add(new Token(c, toPinyin(c)));
		}
		return tokens;
	}

	private String toPinyin(String c) {
		if (c.charAt(0) < 0x80) {
			return c;
		}
		try {
			String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(c);
			return latin.toUpperCase(Locale.ENGLISH);
		} catch (Throwable e) {
			return c;
		}
	}
}
