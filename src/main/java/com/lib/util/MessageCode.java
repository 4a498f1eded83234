/*
 * Shared constants: string codes for network error results, and int codes in separate ranges that
 * label messages passed between components.
 */
package com.lib.util;

/**
 * 消息代码
 * 
 */
public class MessageCode {

	/**
	 * API - 全局网络超时
	 */
	public final static String NET_TIMEOUT = "-2";

	public final static String NET_DEFINEUSER = "014";

	/**
	 * API - 未定义的异常
	 */
	public final static String NET_ORTHER = "-1";

	
	/**
	 * RESULT_REPLY through RESULT_HXMESSAGE are the case labels MessageProcessFactory switches on,
	 * and MessageDataFactory sends 8000 and 8001 to listeners. These values must stay distinct,
	 * because equal constants could not both be case labels in one switch.
	 */
	public final static int RESULT_REPLY = 8000;
	public final static int RESULT_FANS = 8001;

		
	public final static int RESULT_LOGIN = 8002;	
	public final static int RESULT_LOGOUT = 8003;	
	public final static int RESULT_HXMESSAGE = 8004;	

	
	public final static int RESULT_RELOAD_LOGIN = 8005;	
	public final static int RESULT_RELOAD_GROUP = 8006;	

	


	
	/**
	 * The 7000 and 9000 ranges are separate from the 8000 codes, so one listener can tell them
	 * apart by value alone.
	 */
	public final static int RESULT_GOREPLY = 7000;	
	public final static int RESULT_RELOAD = 7001;	
	public final static int RESULT_RELOAD_ATTENT_BLOCK = 7002;	


	public final static int REPONSE_MOBILE_ALREADER_REGISTER = 9001;	
	public final static int REPONSE_UPDATE_DETAIL = 9002;	
	public final static int REPONSE_UPDATE_MYHEAD = 9003;	
	public final static int UPDATE_USER_BIND = 9004;	
	public final static int UPDATE_USER_BIND_ERROR = 9005;	
	public final static int UPDATE_USER_BIND_FINISH = 9006;	

	/**
	 * API - 刷新
	 */
	public final static int NET_REFRESE = 100;

	/**
	 * API - 没有网络连接，请检查网络设置
	 */
	public final static int NET_CONNECT = 300;

}
