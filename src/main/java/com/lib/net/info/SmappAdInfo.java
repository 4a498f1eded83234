/*
 * Integer codes for ad jumps; the two groups both use 0 and 1, so keep them apart.
 */
package com.lib.net.info;

public class SmappAdInfo
{
	public static final int NO_JUMP = 0; // 不跳转
	public static final int INNER_JUMP = 1; // app页内
	public static final int OUTER_JUMP = 2; // 外部链接

	public static final int SHOP_JUMP = 0; // 专卖店
	public static final int LINK_JUMP = 1; // 链接

}
