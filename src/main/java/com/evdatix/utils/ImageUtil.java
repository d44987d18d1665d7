/*
 * Turns the screen width reported by Util.getScreenWidth into view sizes by dividing or
 * multiplying it by a fixed ratio per layout element. Each value is printed to standard output
 * before it is returned. Heights are derived from the width too, so the sizes keep the same
 * proportion across screens. Fractional results are truncated toward zero by the int casts and
 * integer division.
 */
package com.evdatix.utils;

import android.app.Activity;
import android.content.Context;

public class ImageUtil {
	
	public static int setScreenWidth(Activity context){
		
		
		System.out.println("屏幕宽度"+Util.getScreenWidth(context));
		
		return Util.getScreenWidth(context);
	}
	
	/**
	 * 设置imageView高度
	 * 
	 * @param context
	 */
	
	public static int setImageHeight(Activity context){
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)/2);
		
		return Util.getScreenWidth(context)/2;
	}
	
	public static int setBannerHeight(Activity context){
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)/3);
		
		return Util.getScreenWidth(context)/3;
	}
	
	public static int setBottomMenuHeight(Activity context){
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)/6.5);
		
		// For a 1080-pixel width, 1080 / 6.5 = 166.15, returned as 166.
		return (int) (Util.getScreenWidth(context)/6.5);
	}
	
	/**
	 * under is a caller-chosen divisor; with under = 0 the double division gives Infinity, which
	 * the cast turns into Integer.MAX_VALUE.
	 */
	public static int setAutoHeight(Activity context,double under){
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)/under);
		
		return (int) (Util.getScreenWidth(context)/under);
	}
	
	
	public static int setMineHeight(Activity context){
		
		
		
	
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)/1.612);
		
		return (int) (Util.getScreenWidth(context)/1.612);
	}
	
	/**
	 * 设置图片的宽度
	 */
	public static int setImageWidthOfVauleImage(Context context){
		
		System.out.println("屏幕宽度"+Util.getScreenWidth(context));
		
		return Util.getScreenWidth(context)*0;
	}
	public static int setImageWidth(Activity context){
		
		
		
	
		
		System.out.println("屏幕宽度"+Util.getScreenWidth(context));
		
		return Util.getScreenWidth(context);
	}
	
	/**
	 * 设置图片的高度
	 */
	public static int setImageHeightOfVauleImage(Activity context){
		
		
		
	
		
		System.out.println("屏幕高度"+setImageWidthOfVauleImage(context)*0);
		
		return setImageWidthOfVauleImage(context)*0;
	}
	
	
	/**
	 * Integer division: devide must be non-zero or ArithmeticException is thrown. For example,
	 * 1080 / 7 returns 154.
	 */
	public static int setImageHeight2(Context context,int devide){
		
		
		
	
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)/devide);
		
		return Util.getScreenWidth(context)/devide;
	}
	
	public static int setZeroImageWidth(Activity context){
		
		
		
		
		System.out.println("屏幕宽度"+Util.getScreenWidth(context)*0.83);
		
		return (int) (Util.getScreenWidth(context)*0.83);
	}
	
	
	public static int setZeroImageHeight(Activity context){
		
		
		
		
		System.out.println("屏幕高度"+Util.getScreenWidth(context)*1.2);
		
		// Builds on the already truncated width: 1080 * 0.83 = 896.4 becomes 896, then 896 * 1.2 =
		// 1075.2 returns 1075.
		return (int) (setZeroImageWidth(context)*1.2);
	}
	
	
	public static int setMainImageButtonHight(Activity context){
		
		
		
		
		System.out.println("ImageButton高度："+Util.getScreenWidth(context)*0.25);
		
		return (int) (Util.getScreenWidth(context)*0.25);
	}
	
	
	public static int setThreeToOneWidth(Activity context){
		
		
		
		
		System.out.println("ImageButton高度："+Util.getScreenWidth(context)*0);
		
		return Util.getScreenWidth(context)*0;
	}
	
	
	
	public static int setOtherAppImageHeight(Activity context){
		
		
		
		
		System.out.println("ImageButton高度："+Util.getScreenWidth(context)*0.26);
		
		return (int) (Util.getScreenWidth(context)*0.26);
	}
	
	public static int setInnerPicWdith(Context context){
		
		
		return Util.getScreenWidth(context)/4;
	}
	
	
	public static int setCircleBgHeiht(Activity context){
		int width = Util.getScreenWidth(context);
				
		// Dividing by 0.65 makes the height larger than the width: 1080 / 0.65 = 1661.5, returned
		// as 1661.
		int height = (int) (width/0.65);
		System.out.println("背景高度："+height);
			return height;
	}
	
	
	public static int setDialogCenterWdith(Context context){
		
		
		return (int) (Util.getScreenWidth(context) * 0.606);
	}

}
