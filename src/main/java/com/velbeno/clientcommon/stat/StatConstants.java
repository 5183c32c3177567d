/*
 * Server paths for the launch and user-behaviour uploads, and two request parameter names.
 */
package com.velbeno.clientcommon.stat;

public class StatConstants {
	public static final String ACTION_UPLOAD_APPLAUNCH	= "/stat/upload_userinfo.action";
	public static final String ACTION_UPLOAD_USER_BEHAVIOR   	= "/log/upload_userBehavior.action";
	
	public static final String REQ_PARAM_NETWORK	= "network";
	public static final String REQ_PARAM_BOXNAME	= "boxName";
}
