/*
 * Process-wide static settings: screen size, device and app identity, the key name for the last
 * sync date, a sound flag starting true, the selected menu name, and the slide menu list.
 */
package com.solrofen.awradcollection.controller;

import com.solrofen.awradcollection.data.DataWrapper;

import java.util.ArrayList;

public class Constants 
{
	public static  int	 nWidth;
	public static  int	 nHeight;
	public static String strDeviceID;
	public static int 	 nAppversionCode;
	public static String strAppversion;
	public static String strAppName;
	public static String strPackageName;

	
	public static final String prfLastSyncDate		= "LastSyncDate";	
	
	public static  Boolean	 msound =true;
	
	public static int   	SCREEN_HEIGHT;
	public static int   	SCREEN_WIDTH;
	
	/* **************************Main Menu***************************** */
	public static String 	SELECTED_MENU 			= "";
	
	/* slide menu list static */
	static ArrayList<DataWrapper> menuList;
	/**
	 * Builds a new six-entry list on each call and also stores it in menuList, replacing any
	 * earlier list; callers still holding the old list keep that reference.
	 */
	public static ArrayList<DataWrapper> createMenuList()
	{
		menuList = new ArrayList<DataWrapper>();
		menuList.add(new DataWrapper("CM SPEECHES"));
		menuList.add(new DataWrapper("GUJARAT FACTS"));
		menuList.add(new DataWrapper("FILMS"));
		menuList.add(new DataWrapper("VIDEOS"));
		menuList.add(new DataWrapper("CM IN NEWS"));
		menuList.add(new DataWrapper("DOWNLOADS"));
	  return menuList; 
	}

}
