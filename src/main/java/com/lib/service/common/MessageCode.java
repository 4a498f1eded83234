/*
 * Integer and string constants grouped by use: fragment indexes, request and result codes, push
 * message codes and network error codes. Values repeat across groups, so a code only has meaning
 * within its own group.
 */
package com.lib.service.common;

public class MessageCode {
	public static final int  FRAGMENT_LOGIN 						= 0;
	public static final int  FRAGMENT_FINDPASS 						= 1;
	public static final int  FRAGMENT_REGISTER 						= 2;
	public static final int  FRAGMENT_LOGIN_FINISH 					= 3;
	public static final int  FRAGMENT_COMPLEY_USERINFO_FINISH 		= 4;
	
	public static final int  REPONSE_UPDATE_DETAIL 					= 9002;
	public static final int  REPONSE_UPDATE_MYHEAD 					= 9003;	
	
	/**
	 * These are distinct from each other but not from the FRAGMENT_ codes; for example,
	 * RESULT_CODE_FANS and FRAGMENT_FINDPASS are both 1.
	 */
	public static final int  RESULT_CODE_FANS 			    		= 1;
	public static final int  RESULT_CODE_ATTION 			    	= 2;
	public static final int  RESULT_CODE_FAV 			    		= 3;
	public static final int  RESULT_CODE_HEAD 			    		= 5;
	public static final int  RESULT_CODE_DETAIL     				= 6;
	
	public static final int  RESULT_CODE_RES_CROP 			    	= 7;
	public static final int  RESULT_CODE_RES_PHOTO 			    	= 19;
	public static final int  RESULT_CODE_SELECT_PIC_KITKAT 		    = 20;
	
	public static final int  RESULT_CODE_RES_CAMERA 			    = 8;
	public static final int  RESULT_CODE_COMMON 			    	= 9;
	
	public static final int  RESULT_CODE_PUBLISH 			    	= 10;
	public static final int  RESULT_CODE_UPDATE_COLLECT 			= 11;	
	public static final int  RESULT_CODE_PUBLISH_REPLY 				= 12;
	public static final int  RESULT_CODE_LOGIN 				        = 13;
	
	public static final int  RESULT_CODE_REPORT 				    = 14;
	public static final int  RESULT_CODE_ADDGROUP 				    = 15;	
	public static final int  RESULT_CODE_MYARTICLE 				    = 16;
	public static final int  RESULT_CODE_INGOURPCHAT 				= 17;
	
	public static final int  UPDATE_USER_BIND 					    = 9004;
	public static final int  UPDATE_USER_BIND_ERROR 				= 9005;
	public static final int  UPDATE_USER_BIND_FINISH 				= 9006;
	
	/**
	 * ReplyReceiver sends RESULT_GOREPLY to both observables.
	 */
	public static final int  RESULT_GOREPLY 						= 7000;
	public static final int  RESULT_RELOAD							= 7001;
	public static final int  RESULT_RELOAD_ATTENT_BLOCK				= 7002;
	/**
	 * MessageProcessFactory matches these against the result field of a push message. RESULT_REPLY
	 * and RESULT_FANS are also sent through both observables when the reply or fan lists change.
	 */
	public static final int  RESULT_REPLY							= 8000;
	public static final int  RESULT_FANS							= 8001;
	public static final int  RESULT_LOGIN							= 8002;
	public static final int  RESULT_LOGOUT							= 8003;
	public static final int  RESULT_HXMESSAGE						= 8004;
	public static final int  RESULT_RELOAD_LOGIN					= 8005;
	public static final int  RESULT_RELOAD_GROUP					= 8006;
	public static final int  RESULT_UPDATE_VERSION					= 8007;
	
	
	
	/**
	 * ApiAccessor.post passes these to StringUtils.getFormatMessage: NET_REFRESE for an
	 * IOException and NET_CONNECT for a refused connection.
	 */
	public static final int  NET_REFRESE          				    = 100;	
	public static final int  NET_CONNECT          				    = 300;	
	/**
	 * Unlike the codes above, these two are strings. NET_TIMEOUT marks a connect timeout and
	 * NET_ORTHER any other exception.
	 */
	public static final String  NET_TIMEOUT         		        = "-2";	
	public static final String  NET_ORTHER         		            = "-1";		
}
