/*
 * Integer user states: 0 is normal, 1 is disabled.
 */
package com.lib.net.info;

public class UserInitInfo 
{
	public static final int NORMAL = 0;//正常状态
	public static final int DISABLE = 1;//屏蔽状态
}
