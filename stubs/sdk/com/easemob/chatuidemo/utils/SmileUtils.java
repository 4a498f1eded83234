// Stand-in for the chat demo's emoji helper: the keys ee_1..ee_35 and text in which each key is
// shown as a small coloured dot drawn in code (no image resources).
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real chat demo helper, which maps emoticon strings such as [):] to bundled images,
 * the keys here are [e1] to [e35], so text holding the real strings is shown unchanged.
 */
public class SmileUtils {
	public static final String ee_1 = "[e1]";
	public static final String ee_2 = "[e2]";
	public static final String ee_3 = "[e3]";
	public static final String ee_4 = "[e4]";
	public static final String ee_5 = "[e5]";
	public static final String ee_6 = "[e6]";
	public static final String ee_7 = "[e7]";
	public static final String ee_8 = "[e8]";
	public static final String ee_9 = "[e9]";
	public static final String ee_10 = "[e10]";
	public static final String ee_11 = "[e11]";
	public static final String ee_12 = "[e12]";
	public static final String ee_13 = "[e13]";
	public static final String ee_14 = "[e14]";
	public static final String ee_15 = "[e15]";
	public static final String ee_16 = "[e16]";
	public static final String ee_17 = "[e17]";
	public static final String ee_18 = "[e18]";
	public static final String ee_19 = "[e19]";
	public static final String ee_20 = "[e20]";
	public static final String ee_21 = "[e21]";
	public static final String ee_22 = "[e22]";
	public static final String ee_23 = "[e23]";
	public static final String ee_24 = "[e24]";
	public static final String ee_25 = "[e25]";
	public static final String ee_26 = "[e26]";
	public static final String ee_27 = "[e27]";
	public static final String ee_28 = "[e28]";
	public static final String ee_29 = "[e29]";
	public static final String ee_30 = "[e30]";
	public static final String ee_31 = "[e31]";
	public static final String ee_32 = "[e32]";
	public static final String ee_33 = "[e33]";
	public static final String ee_34 = "[e34]";
	public static final String ee_35 = "[e35]";

	private static final List<String> keys = new ArrayList<String>();

	static {
		for (int i = 1; i <= 35; i++) {
			keys.add("[e" + i + "]");
		}
	}

	public static boolean containsKey(String key) {
		return keys.contains(key);
	}

	/** The dot for emoji number index (1..35): one hue per emoji, about one text line high. */
	public static Drawable getSmileDrawable(Context context, int index) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.HSVToColor(new float[] { (index - 1) * 360f / 35, 0.8f, 0.95f }));
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		dot.setBounds(0, 0, size, size);
		return dot;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = new SpannableString(text);
		String s = text.toString();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			int at = s.indexOf(key);
			while (at >= 0) {
				spannable.setSpan(new ImageSpan(getSmileDrawable(context, i + 1), ImageSpan.ALIGN_BOTTOM), at,
						at + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				at = s.indexOf(key, at + key.length());
			}
		}
		return spannable;
	}
}
