package com.lib.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lib.bean.common.Result;
import com.lib.bean.common.StatusCode;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;

import java.util.Date;
import java.util.List;

/**
 * Text helpers. The verify* methods return null when the input is valid, otherwise the message to
 * show.
 */
public class StringUtils {

	/**
	 * The failure answer (result -1) that ApiAccessor returns when the call itself failed.
	 */
	public static String getFormatMessage(Object status, String message) {
		return " {'message':'" + message + "','result':-1,'errorcode':" + status + "}";
	}

	public static String getFormatMessage(Object status, Exception e) {
		return " {'message':'" + e.getMessage() + "','result':-1,'errorcode':" + status
				+ "}";
	}

	/**
	 * The text for a known error code, otherwise the answer's own message.
	 */
	public static String getErrorMessage(Result<?> result) {
		switch (result.getErrorCode()) {
		case StatusCode.USERINFO_USERNAME_EMPTY:
			return "手机号不能为空";
		case StatusCode.USERINFO_PASSWORD_EMPTY:
			return "密码不能为空";
		case StatusCode.USERINFO_CAPTCHA_EMPTY:
			return "验证码错误或已过期";
		case StatusCode.USERINFO_USER_EXITS:
			return "用户已存在";
		case StatusCode.USERINFO_USERNAME_OR_PASSWORD_ERROR:
			return "用户名或密码错误";
		case -2:
			return "网络连接超时";
		case MessageCode.NET_CONNECT:
		case MessageCode.NET_REFRESE:
		case -1:
			return "网络连接失败，请检查网络";
		}
		return result.getMessage();
	}

	/**
	 * Joins the items with "," and nothing else, e.g. [3, 5] gives "3,5".
	 */
	public static String getArrayString(List<?> list) {
		return TextUtils.join(",", list);
	}

	/**
	 * The title led by its marks: top, fine and activity.
	 */
	public static CharSequence getArticleSpan(Article article) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (article.getTopOrder() != null && article.getTopOrder() > 0)
			appendMark(sb, "[置顶]");
		if (article.isFine() == 1)
			appendMark(sb, "[精]");
		if (article.isActivity() == 1)
			appendMark(sb, "[活动]");
		if (article.getTitle() != null)
			sb.append(article.getTitle());
		return sb;
	}

	private static void appendMark(SpannableStringBuilder sb, String mark) {
		int start = sb.length();
		sb.append(mark);
		sb.setSpan(new ForegroundColorSpan(Color.RED), start, sb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * The title with every occurrence of keyword coloured.
	 */
	public static CharSequence getArticleSearchSpan(String title, String keyword) {
		SpannableStringBuilder sb = new SpannableStringBuilder(title == null ? "" : title);
		if (!TextUtils.isEmpty(keyword)) {
			String text = sb.toString();
			int i = text.indexOf(keyword);
			while (i >= 0) {
				sb.setSpan(new ForegroundColorSpan(Color.RED), i, i + keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i = text.indexOf(keyword, i + keyword.length());
			}
		}
		return sb;
	}

	/**
	 * "x秒钟前", "x分钟前", "x小时前", or the date; "" for null.
	 */
	public static String getTimeForChar(Long time) {
		if (time == null)
			return "";
		return DateUtils.getTimeDiff(new Date(time));
	}

	/**
	 * The epoch milliseconds as a decimal string; "0" for null.
	 */
	public static String getTimeOrgForChar(Long time) {
		return time == null ? "0" : time.toString();
	}

	/**
	 * The nick name, else the user name; "" for no user.
	 */
	public static String getUserName(UserInfo user) {
		if (user == null)
			return "";
		if (!TextUtils.isEmpty(user.getNickName()))
			return user.getNickName();
		return user.getUsername() == null ? "" : user.getUsername();
	}

	/**
	 * True for null and 0.
	 */
	public static boolean isEmpty(Long value) {
		return value == null || value.longValue() == 0;
	}

	/**
	 * A server path becomes a URL on the server; a URL with a scheme is kept.
	 */
	public static String getHeadUrl(String path) {
		if (TextUtils.isEmpty(path) || path.contains("://"))
			return path;
		return new Request(path.startsWith("/") ? path.substring(1) : path).getPreUrl();
	}

	public static String verifyPhoneNum(String phone) {
		if (isBlank(phone))
			return "请输入手机号";
		if (!TextUtils.isDigitsOnly(phone.trim()))
			return "手机号格式不正确";
		return null;
	}

	public static String verifyPhoneAndPass(String phone, String pass) {
		String err = verifyPhoneNum(phone);
		if (err == null && isBlank(pass))
			err = "请输入密码";
		return err;
	}

	public static String verifyPhoneAndPassAndCap(String phone, String pass, String captcha) {
		String err = verifyPhoneAndPass(phone, pass);
		if (err == null && isBlank(captcha))
			err = "请输入验证码";
		return err;
	}

	public static String verifyTitle(String title) {
		return isBlank(title) ? "请输入标题" : null;
	}

	public static String verifyContent(String content) {
		return isBlank(content) ? "请输入内容" : null;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
