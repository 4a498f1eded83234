/*
 * Integer codes 1 to 3 for user config types.
 */
package com.lib.net.info;

public class UserConfigInfo
{
	public static final int type_group = 1;// 组域
	public static final int type_edu = 2;// 教育
	public static final int type_nation = 3;
}
