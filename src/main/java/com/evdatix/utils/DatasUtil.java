/*
 * Persists the signed-in user's profile, coin balance, fan counter and check-in flag in the
 * private "User" SharedPreferences file. It also keeps a device id in "FansPrecious" and a
 * main-screen exit flag in "FansRankCondition". Every method opens its file afresh and reads or
 * writes fixed or caller-given keys, so callers share state only through these stored keys. Each
 * writer uses commit(), which saves synchronously before returning. A key must be read with the
 * getter matching the type it was written with, since SharedPreferences throws ClassCastException
 * on a type mismatch.
 */
package com.evdatix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class DatasUtil {
	
	/**
	 * Returns true only when "LoginState" holds exactly the string "true". A missing key reads as
	 * "" and gives false, so cleanUserData makes this return false. The stored value has to be a
	 * String, for example one written through changeUserInfo.
	 */
	public static boolean isLogin(Context context){
		 boolean isLogin;
		   
		 SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   String sta = preferences.getString("LoginState", "");
		 // Id is read only for the log line below and does not affect the result.
		 int id = preferences.getInt("Id", 0);
		 Log.i("Mine", "用户id："+id+" 登录状态"+sta);
		   if (sta.equals("true")) {
			   isLogin = true;
		   }
		   else {
			   isLogin = false;
		}
		   return isLogin; 
		}
	
	/**
	 * Writes four keys in one edit; it never sets LoginState, so this call does not change what
	 * isLogin returns.
	 */
	public static void stortUserData(Context context, int id,String phone,int coins,boolean isAddfans){
		
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   Editor editor = preferences.edit();
		   editor.putInt("Id", id);
		   editor.putString("Phone", phone);
		   editor.putInt("Coins", coins);
		   editor.putBoolean("isAddfans", isAddfans);
		   editor.commit();
		}
	
	
	/**
	 * 清除用户数据
	 * @param context
	 * @param isExit 是否是退出登录
	 */
	public static void cleanUserData(Context context,boolean isExit){
		   // Removes profile keys but not isAddfans or HasAddfensNum, so the fan flag and counter
		   // survive both kinds of clean.
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   Editor editor = preferences.edit();
		   editor.remove("Id");
		   editor.remove("LoginState");
		   editor.remove("HeadImageUrl");
		   editor.remove("SortDate");
		   editor.remove("NickName");
		   editor.remove("Guid");
		   editor.remove("Coins");
		   editor.remove("Province");
		   editor.remove("Province_Id");
		   editor.remove("City");
		   editor.remove("City_Id");
		   editor.remove("Industry");
		   editor.remove("Industry_Id");
		   editor.remove("Sex");
		   editor.remove("RegisterDate");
		   editor.remove("isCheck");
		   editor.remove("verifyCode");
		   // When isExit is false, Phone and PassWord are left in place and stay stored after the
		   // clean.
		   if (isExit) {
			   editor.remove("Phone");
			   editor.remove("PassWord");
		   }
		   editor.commit();
		}
	
	
	public static int getCoins(Context context){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   // Returns 0 when no balance was stored or after cleanUserData removed it.
		   int coins = preferences.getInt("Coins", 0);
		   return coins;
		}

	
	/**
	 *改變首頁存儲狀態
	 * @param context
	 * @param exit
	 */
	public static void changeMainActivityExitState(Context context,boolean exit){
			// Uses the separate "FansRankCondition" file, so cleanUserData does not reset this
			// flag.
			SharedPreferences shared = context.getSharedPreferences("FansRankCondition", Context.MODE_PRIVATE);
			
			Editor editor = shared.edit();
			if (exit) {
				editor.putBoolean("MainIsExit", true);
			}
			
			else {
				editor.putBoolean("MainIsExit", false);
			}
			
			editor.commit();
			
	}
	
	
	public static String getUserInfo(Context context,String key){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   // Missing keys come back as "", not null.
		   String value = preferences.getString(key, "");
		   Log.i("Util", "获取的value值是："+value);
		   return value;
		}
	
	public static boolean getUserInfoBoolean(Context context,String key){
		SharedPreferences preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE);
		   boolean value = preferences.getBoolean(key, false);
		   Log.i("Util", "获取的value值是："+value);
		   return value;
		}
	
	
	   public static int getUserInfoInt(Context context,String key){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   int value = preferences.getInt(key, 0);
		   Log.i("Util", "获取的value值是："+value);
		   return value;
		}
	   
	   
	   /**
	    * Read-modify-write on the counter: with 3 stored and i = 2 it saves 5. A negative i lowers
	    * it, and a missing counter starts from 0.
	    */
	   public static void changeFensNumState(Context context,int i){
			SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
			Editor editor = preferences.edit();
			int hasadd = preferences.getInt("HasAddfensNum", 0);
				hasadd += i;
				editor.putInt("HasAddfensNum", hasadd);
				editor.commit();
			
		}
		
	public static int getHadAddFansNum(Context context){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   int hasadd = preferences.getInt("HasAddfensNum", 0);
		   return hasadd;
		}
	 
	   
	   /**
	    * Overwrites rather than adds, so callers compute the new balance themselves, for example
	    * from getCoins.
	    */
	   public static void updateUserCoins(Context context,int number){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   Editor editor = preferences.edit();
		   editor.putInt("Coins", number);
		   editor.commit();
		}
	   
	   
	   /**
	    * Puts a String under any key; a later read of that key must use getUserInfo, not the Int
	    * or Boolean getter.
	    */
	   public static void changeUserInfo(Context context,String key,String value){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   Editor editor = preferences.edit();
		   editor.putString(key, value);
		   Log.i("Util", "数据"+key+" = "+value+"更新成功！");
		   editor.commit();
		}
	   
	   public static void changeUserInfoInt(Context context,String key,int value){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   Editor editor = preferences.edit();
		   editor.putInt(key, value);
		   Log.i("Util", "数据"+key+" = "+value+"更新成功！");
		   editor.commit();
		}
	   
	   
	   /**
	    * isCheck is also removed by cleanUserData, after which getCheckState returns false.
	    */
	   public static void changeCheckInState(Context context,boolean value){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   Editor editor = preferences.edit();
		   editor.putBoolean("isCheck", value);
		   Log.i("Util", "数据isCheck = "+value+"更新成功！");
		   editor.commit();
		}
	   
	   public static boolean getCheckState(Context context){
		   SharedPreferences preferences = context.getSharedPreferences("User", Activity.MODE_PRIVATE);
		   boolean flag = preferences.getBoolean("isCheck", false);
		   return flag;
	   }
	   
	   
	   
		
		/**
		 * 存appID
		 * @param context
		 * @param appId
		 */
		public static  void storeAPPIDToShare(Context context,String appId){
        	// Stored in "FansPrecious" under "deviceId", a file cleanUserData never touches, so
        	// the id persists across cleans.
        	SharedPreferences shared = context.getSharedPreferences("FansPrecious", Context.MODE_PRIVATE);
        	Editor editor = shared.edit();
        	editor.putString("deviceId", appId);
        	Log.i("store", "存储的deviceId："+appId);
        	editor.commit();
		}
		
		/**
		 * 获取appID
		 */
		public static String getAPPIDFromShare(Context context){
			SharedPreferences shared = context.getSharedPreferences("FansPrecious", Context.MODE_PRIVATE);
			// Returns "0" when nothing has been stored, so callers test for that value rather than
			// for null or "".
			String deviceId = shared.getString("deviceId", "0");
			return deviceId;
		}
	   
	   
	   
	   
}
