/*
 * Saves category data parsed from JSON into the local Category and InvocationList tables and reads
 * it back as model objects. addCategory writes each category, inserting or updating by Id, and
 * hands its nested categoryDetails array to addCategoryItem, which does the same for detail rows.
 * The read methods select rows by display order or by CategoryIndex, quoting string values through
 * escapeSql. All instances share one static data source created by the first constructor. The
 * static get helpers pull typed fields from JSON with fixed defaults when a key is absent, null or
 * of the wrong type.
 */
package com.solrofen.awradcollection.connection;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrofen.awradcollection.common.MyUtils;
import com.solrofen.awradcollection.data.CategoryDetailObject;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler 
{
	
	/**
	 * Shared by every instance: only the first constructor call creates it, and later calls keep
	 * that source whatever context they pass.
	 */
	public static MyDataSource myDb;
	public ResponseHandler(Activity act) 
	{
		if(myDb == null) {
			myDb = new MyDataSource(act);			
		}
	}
	
	public ResponseHandler(Context ctx) 
	{
		if(myDb == null) {
			myDb = new MyDataSource(ctx);			
		}
	}
	
	/**
	 * For each category object, writes its row (insert when no row has that Id, update otherwise)
	 * and then its nested detail list. An exception from any element stops the loop, is logged,
	 * and skips setTransactionSuccessful, so the transaction ends without being marked successful.
	 */
	public void addCategory(JSONArray CategoryItem) 
	{
		myDb.db.beginTransaction();
		try 
		{
			for (int i = 0; i < CategoryItem.length(); i++) 
			{
				JSONObject json = CategoryItem.getJSONObject(i);
				ContentValues initialValues = new ContentValues();
	
				// A missing or null Id reads as 0, so every such entry lands on the same row with
				// Id 0.
				initialValues.put("Id", 				getInt(json,		"Id"));
				
				initialValues.put("CategoryTitle",		getString(json,		"CategoryTitle"));			
				initialValues.put("CategoryIndex",		getString(json,		"CategoryIndex"));
				initialValues.put("DisplayOrderNo",		getInt(json,		"DisplayOrderNo"));
				
				// The row count for this Id picks insert or update; the cursor is closed before
				// any write.
				Cursor existing = myDb.getQueryResult("select * from Category WHERE Id = " + getInt(json, "Id"));
				int nExisting = existing.getCount();
				existing.close();
				if (nExisting <= 0) 
				{
					myDb.insert("Category", null, initialValues);
					initialValues.clear();
				} 
				else 
				{
					myDb.update("Category", initialValues, "Id = " + getInt(json, "Id"));
					initialValues.clear();
				}
				
				// addCategoryItem begins its own transaction inside this one; an absent
				// categoryDetails key gives an empty array, so nothing is written for it.
				addCategoryItem(getJSONArray(json, "categoryDetails"));
			}
			myDb.db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			MyUtils.Log("CategoryItem in Error "+e.toString());
		}
		finally
		{
			myDb.db.endTransaction();
		}
	}	

	/**
	 * Reads every category row in ascending DisplayOrderNo into new objects; an empty table gives
	 * an empty list.
	 */
	public ArrayList<CategoryObject> getCategory()
	{
		ArrayList<CategoryObject> categories = new ArrayList<CategoryObject>();
		CategoryObject item;
		// Select every data
		String query = "SELECT  * FROM Category ORDER BY DisplayOrderNo ASC";
		
		Cursor cursor = myDb.getQueryResult(query);
		MyUtils.Log(cursor.getCount()+ " Array Size");
		if (cursor != null && cursor.getCount() > 0) 
		{
			while (cursor.moveToNext())
			{
				item = new CategoryObject();
			    
			    item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			    item.setTitle(cursor.getString(cursor.getColumnIndex("CategoryTitle")));
			    item.setIndex(cursor.getString(cursor.getColumnIndex("CategoryIndex")));
			    item.setOrderNo(cursor.getInt(cursor.getColumnIndex("DisplayOrderNo")));
			    
	
			    // Adding category to list
				categories.add(item);
			}
		}
		cursor.close();
		return categories;
	}
	
	/**
	 * Each matching row is copied onto the same object, so when several rows share the index the
	 * last one read wins; with no match the fresh, unfilled object is returned.
	 */
	public CategoryObject getCategoryObject(String strIndex)
	{
		CategoryObject item = new CategoryObject();
		// Select every data
		String query = "SELECT  * FROM Category WHERE CategoryIndex = '"+escapeSql(strIndex)+"'";
		
		Cursor cursor = myDb.getQueryResult(query);
		MyUtils.Log(cursor.getCount()+ " Array Size");
		if (cursor != null && cursor.getCount() > 0) 
		{
			while (cursor.moveToNext())
			{
			    item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			    item.setTitle(cursor.getString(cursor.getColumnIndex("CategoryTitle")));
			    item.setIndex(cursor.getString(cursor.getColumnIndex("CategoryIndex")));
			    item.setOrderNo(cursor.getInt(cursor.getColumnIndex("DisplayOrderNo")));
			    
			    
			}
		}
		cursor.close();
		return item;
	}
	
	/**
	 * Same upsert pattern as addCategory, keyed on Id in InvocationList. A failure in any element
	 * is logged and leaves this transaction unmarked as successful.
	 */
	public void addCategoryItem(JSONArray CategoryItem) 
	{
		myDb.db.beginTransaction();
		try 
		{
			for (int i = 0; i < CategoryItem.length(); i++) 
			{
				JSONObject json = CategoryItem.getJSONObject(i);
				ContentValues initialValues = new ContentValues();
	
				initialValues.put("Id", 				getInt(json,		"Id"));			
				initialValues.put("CategoryIndex",		getString(json,		"CategoryIndex"));
				initialValues.put("InvocationIndex",	getString(json,		"InvocationIndex"));
				initialValues.put("InvocationTitle",	getString(json,		"InvocationTitle"));
				initialValues.put("InvocationDetail",	getString(json,		"InvocationDetail"));
				
				// A missing HasAudio becomes false; getCategoryItem later reads this column as an
				// integer compared with 1.
				initialValues.put("HasAudio", 			getBool(json,		"HasAudio"));
				
				initialValues.put("DropBoxLink",		getString(json,		"DropBoxLink"));
				
				// The user's flags start false on insert and are kept on update.
				Cursor existing = myDb.getQueryResult("select * from InvocationList WHERE Id = " + getInt(json, "Id"));
				int nExisting = existing.getCount();
				existing.close();
				if (nExisting <= 0) 
				{
					initialValues.put("IsFavourite", 			false);
					initialValues.put("IsBookmarked",			false);
					myDb.insert("InvocationList", null, initialValues);
					initialValues.clear();
				} 
				else 
				{
					myDb.update("InvocationList", initialValues, "Id = " + getInt(json, "Id"));
					initialValues.clear();
				}				
			}
			myDb.db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			MyUtils.Log("CategoryItem in Error "+e.toString());
		}
		finally
		{
			myDb.db.endTransaction();
		}
	}	

	/**
	 * Returns the index's rows sorted by id; each flag column counts as true only when it holds 1.
	 */
	public ArrayList<CategoryDetailObject> getCategoryItem(String strIndex)
	{
		ArrayList<CategoryDetailObject> invocations = new ArrayList<CategoryDetailObject>();
		CategoryDetailObject item;
		// Select every data
		String query = "SELECT  * FROM InvocationList WHERE CategoryIndex = '"+escapeSql(strIndex)+"' ORDER BY id ASC";
		
		Cursor cursor = myDb.getQueryResult(query);
		MyUtils.Log(cursor.getCount()+ " Array Size");
		if (cursor != null && cursor.getCount() > 0) 
		{
			while (cursor.moveToNext())
			{
				item = new CategoryDetailObject();
			    
				item.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				item.setAudio(cursor.getInt(cursor.getColumnIndex("HasAudio")) == 1);
				item.setBookmarked(cursor.getInt(cursor.getColumnIndex("IsBookmarked")) == 1);
				item.setFavourite(cursor.getInt(cursor.getColumnIndex("IsFavourite")) == 1);
				
				item.setInvocationTitle(cursor.getString(cursor.getColumnIndex("InvocationTitle")));
				item.setInvocationDetail(cursor.getString(cursor.getColumnIndex("InvocationDetail")));
				
				item.setCategoryIndex(cursor.getString(cursor.getColumnIndex("CategoryIndex")));
				item.setInvocationIndex(cursor.getString(cursor.getColumnIndex("InvocationIndex")));
				item.setDropBoxLink(cursor.getString(cursor.getColumnIndex("DropBoxLink")));
				// Adding invocation to list
				invocations.add(item);
			}
		}
		cursor.close();
		return invocations;
	}
	
	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value){
		// For example a'b becomes a''b. Null stays null, and string concatenation then puts the
		// text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * A missing key, a JSON null or a JSONException all yield the empty string, so callers cannot
	 * tell those from a real empty value.
	 */
	public static String getString(JSONObject jObj, String name){
		String strData = "";
		try {			
			if (jObj.has(name) && !jObj.isNull(name))
				strData = jObj.getString(name);
		}
		catch(JSONException e) {}
		
		return strData;
	}
	
	/**
	 * Same fallback pattern with 0 as the default.
	 */
	public static int getInt(JSONObject jObj, String name){
		int nData = 0;
		try {			
			if (jObj.has(name) && !jObj.isNull(name))
				nData = jObj.getInt(name);
		}
		catch(JSONException e) {}
		
		return nData;
	}
	
	/**
	 * Reads the value as a double and narrows it to float; the default is 0.
	 */
	public static float getFloat(JSONObject jObj, String name){
		float nData = 0;
		try {			
			if (jObj.has(name) && !jObj.isNull(name))
				nData = (float)jObj.getDouble(name);
		}
		catch(JSONException e) {}
		
		return nData;
	}
	
	/**
	 * Same fallback pattern with false as the default.
	 */
	public static boolean getBool(JSONObject jObj, String name){
		boolean nData = false;
		try {			
			if (jObj.has(name) && !jObj.isNull(name))
				nData = jObj.getBoolean(name);
		}
		catch(JSONException e) {}
		
		return nData;
	}
	
	/**
	 * Returns a new empty object rather than null on absence or failure, so chained reads keep
	 * working.
	 */
	public static JSONObject getJSONObject(JSONObject jObj, String strKey){
		JSONObject jObjChild = new JSONObject();
		try {
			if (jObj.has(strKey) && !jObj.isNull(strKey))
				jObjChild = jObj.getJSONObject(strKey);
		}
		catch(JSONException e) {
			jObjChild = new JSONObject();
		}
		
		return jObjChild;
	}
	
	/**
	 * Likewise returns an empty array, which lets addCategory pass the result straight into a
	 * loop.
	 */
	public static JSONArray getJSONArray(JSONObject jObj, String strKey){
		JSONArray jArray = new JSONArray();
		try {
			if (jObj.has(strKey) && !jObj.isNull(strKey))
				jArray = jObj.getJSONArray(strKey);
		}
		catch(JSONException e) {
			jArray = new JSONArray();
		}
		
		return jArray;
	}
}
