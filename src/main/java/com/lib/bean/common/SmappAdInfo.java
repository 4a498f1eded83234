/*
 * Jump codes in which NO_JUMP equals SHOP_JUMP (0) and LINK_JUMP equals INNER_JUMP (1), so a
 * comparison cannot tell either pair apart.
 */
package com.lib.bean.common;

public class SmappAdInfo {
	public static final int	NO_JUMP		= 0;
	public static final int	SHOP_JUMP	= 0;

	public static final int	LINK_JUMP	= 1;
	public static final int	INNER_JUMP	= 1;

	public static final int	OUTER_JUMP	= 2;
}
