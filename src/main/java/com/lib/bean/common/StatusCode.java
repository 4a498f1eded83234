package com.lib.bean.common;

/**
 * 状态码
 * 
 */
public class StatusCode {
	/** 手机号为空 **/
	public static final int	USERINFO_USERNAME_EMPTY					= 9000;
	/** 密码为空 **/
	public static final int	USERINFO_PASSWORD_EMPTY					= 9001;
	/** 验证码验证失败--过期或输入错误 **/
	public static final int	USERINFO_CAPTCHA_EMPTY					= 9002;
	/** 用户已存在 **/
	public static final int	USERINFO_USER_EXITS						= 9003;
	/** 用户名或密码错误 **/
	public static final int	USERINFO_USERNAME_OR_PASSWORD_ERROR		= 9004;
}
