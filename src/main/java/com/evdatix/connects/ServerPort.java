/*
 * Builds endpoint URLs once, at class load, by joining the base address, the version path and a
 * resource path. The base comes from the fansprecious.api system property, so that property must
 * be set before the class is first used. Constants ending in "?" or "=" expect the caller to
 * append the query: CHECK_IN + "42" ends in CheckIn?userId=42.
 */
package com.evdatix.connects;

public class ServerPort {

	//主要API域名（系统属性 fansprecious.api 可改为其他服务器）
	public static final String API = System.getProperty("fansprecious.api", "http://server.example/");
	
	public static final String VERSION = "api/v2.2/";
	
	
	public static final String FANS = API+VERSION+"Fans";
	
	public static final String REGISTER = API+VERSION+"account/register";
	
	public static final String GET_FANS = API+VERSION+"Fans?";
	
	public static final String GET_REGISTER_CODE = API+VERSION+"Account/GetRegisterCode?phone=";
	
	/**
	 * HELP is a fixed address and is not affected by the fansprecious.api property.
	 */
	public static final String HELP = "https://server.example/Help";
	
	public static final String CHECKIN_RULE = API+VERSION+"Global/CheckInRule";
	
	//POST提交用户个人信息设置开关接口
	public static final String POST_SWITCH_STATE = API+VERSION+"UserInfo?";
	
	//签到
	public static final String CHECK_IN = API+VERSION+"CheckIn?userId=";
	
	//获取签到记录
	public static final String GET_CHECKIN_RECORD = API+VERSION+"CheckIn/Record?";
	
	//获取个人积分详情接口
	public static final String  GET_ACCOUNT_POINTS=API+VERSION+"Account/Points?userId=";
}
