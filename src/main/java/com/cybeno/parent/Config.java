/*
 * Global switches. The log and toast flags are copied from isAppReleased only once, when the class
 * is loaded.
 */
package com.cybeno.parent;

public class Config {
	/** 统一的配置信息 */
	public static boolean isAppReleased = false;
	public static boolean isDevLogDisplayOn = !isAppReleased;
	public static boolean isDevToastDisplayOn = !isAppReleased;
	//扫描参数设置
	public static int BORDERDISTANCE = 0;
	public static int RECTHEIGHT = 500;
	public static boolean isRect = false;

}
