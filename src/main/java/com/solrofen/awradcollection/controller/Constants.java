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
	
	/**
	 * Boxed and not final, so code that unboxes it fails if it is ever set to null.
	 */
	public static  Boolean	 msound =true;
	
	public static int   	SCREEN_HEIGHT;
	public static int   	SCREEN_WIDTH;
	
	/* **************************Main Menu***************************** */
	public static String 	SELECTED_MENU 			= "";
	
	/* address list static */
	static ArrayList<DataWrapper> address;
	/**
	 * Builds a new list on every call and replaces the static one, so lists handed out earlier no
	 * longer match it.
	 */
	public static ArrayList<DataWrapper> createAddress()
	{
		address = new ArrayList<DataWrapper>();
		address.add(new DataWrapper("CM SPEECHES"));
		address.add(new DataWrapper("GUJARAT FACTS"));
		address.add(new DataWrapper("FILMS"));
		address.add(new DataWrapper("VIDEOS"));
		address.add(new DataWrapper("CM IN NEWS"));
		address.add(new DataWrapper("DOWNLOADS"));
	  return address; 
	}

}
