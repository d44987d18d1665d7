package com.evdatix.connects;

public class ServerPort {

	//主要API域名（系统属性 fansprecious.api 可改为其他服务器）
	public static final String API = System.getProperty("fansprecious.api", "http://server.example/");
	
	public static final String VISON = "api/v2.2/";
	
	
	public static final String FANS = API+VISON+"Fans";
	
	public static final String REGISTER = API+VISON+"account/register";
	
	/**
	 * Constants ending in "?" or "=" expect callers to append the query string or user id
	 * directly.
	 */
	public static final String GET_FANS = API+VISON+"Fans?";
	
	public static final String GET_REGISTER_CODER = API+VISON+"Account/GetRegisterCode?phone=";
	
	/**
	 * Full address on its own host, not built from API.
	 */
	public static final String HELP = "https://server.example/Help";
	
	public static final String CHICKIN_RULE = API+VISON+"Global/CheckInRule";
	
	//POST提交用户个人信息设置开关接口
	public static final String POST_SWITCH_STATE = API+VISON+"UserInfo?";
	
	//签到
	public static final String CHECK_IN = API+VISON+"CheckIn?userId=";
	
	//获取签到记录
	public static final String GET_CHEKCIN_RECORD = API+VISON+"CheckIn/Record?";
	
	//获取个人积分详情接口
	public static final String  GET_ACCOUNT_POINTS=API+VISON+"Account/Points?userId=";
}
