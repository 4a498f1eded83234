/*
 * Named integer error codes for 500, 404 and -1.
 */
package com.lib.net.base;

/**
 * errorcode 聚集所有针对errorcode设立常量的地方
 */
public class ResultCode {

    public static final int NET_500 = 500;

    public static final int NET_404 = 404;

    public static final int NET__1 = -1;

}
