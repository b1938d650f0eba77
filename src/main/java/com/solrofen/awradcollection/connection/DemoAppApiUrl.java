/*
 * Holds the base address of the remote API and, built from it, the categories endpoint plus the
 * names of its two request parameters.
 */
package com.solrofen.awradcollection.connection;

public class DemoAppApiUrl 
{
	public static String strHostName 				= "http://prayer-api.example/prayerapp/api/v1/";
	/************************************************** Categories *****************************************************/
	public static String strUrlCategories			= strHostName + "category/categories";
	public static String strParamCategoriesAppName 		= "appName";
	public static String strParamCategoriesLastSyncDate	= "lastSyncDate";
	
	
}
