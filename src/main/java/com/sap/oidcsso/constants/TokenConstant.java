/*
 * Holds string constants: session attribute keys for the access right, partner code and current
 * IdpToken, plus a pre-login key and its default reverse value.
 */
package com.sap.oidcsso.constants;

public class TokenConstant {
	/**
	 * 逆运算pre login value, 反运算值：0 
	 */
	public static final String DEFAULT_REVERSE_PRE_LOGIN_VALUE = "0";
	
	/**
	 * 记录登录的时间的默认key
	 */
	public static final String DEFAULT_PRE_LOGIN_KEY = "idp_prelogin";
	
	/**
	 * session 当中存放的access_right的key
	 */
	public static final String DEFAULT_ACCESS_RIGHT_IN_SESSION = "access_right";
	
	/**
	 * session 当中存放的partner_code的key
	 */
	public static final String DEFAULT_PARTNER_CODE_IN_SESSION = "partner_code";
	
	/** session中存储 IdpToken.*/
	public static final String SMART_EDIT_CURRENT_IDP_TOKEN = "smart_edit_current_user_idp_token";
	
	
	
}
