/*
 * Integer result codes for server responses, shared across the app.
 */
package com.lib.bean.common;

/**
 * 全局错误返回码
 * 
 */
public class ResultCode {
	/** 服务器无对应连接 */
	public static final int	NET_404	= 404;
	public static final int	NET__1	= -1;
	/** 服务器内部错误 **/
	public static final int	NET_500	= 500;
}
