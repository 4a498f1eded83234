package com.lib.bean.common;

/**
 * 用户初始化状态
 * 
 */
public class UserInitInfo {
	/** 用户状态--禁用 **/
	public static final int	DISABLE	= 1;
	/** 用户状态--正常 **/
	public static final int	NORMAL	= 0;
}
