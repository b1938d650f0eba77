/*
 * Reads and updates the prebuilt invocation database through SqliteHelper, turning InvocationList
 * rows into CategoryDetailObject lists or title maps and switching the IsFavourite flag. The query
 * and favourite methods use the shared db field as it is, so Open must run first. The generic
 * insert, update, delete and query helpers fetch a writable handle themselves and store it in db.
 */
package com.solrofen.awradcollection.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.solrofen.awradcollection.common.MyUtils;
import com.solrofen.awradcollection.data.CategoryDetailObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDataSource {
	private static final String TAG = "MyDataSource";

	SqliteHelper myDbhelper;
	public SQLiteDatabase db;

	public MyDataSource(Context ctx) {
		try {
			// Only Exceptions are caught; an Error raised while SqliteHelper copies its database
			// passes through. If an Exception is caught, myDbhelper stays null.
			myDbhelper = new SqliteHelper(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Open() throws SQLiteException {
		if (db == null || !db.isOpen()) {
			db = myDbhelper.getWritableDatabase();
		}
	}

	public void Close() {
		// Closing the helper closes the handle in db, so a later Open() fetches a new one.
		myDbhelper.close();
	}

	private CategoryDetailObject cursorToInvocation(Cursor cursor) {

		CategoryDetailObject invocation = new CategoryDetailObject();

		// Columns are looked up by name, so any query passed through here must return Id,
		// HasAudio, IsBookmarked, IsFavourite and the five text columns read below.
		invocation.setId(cursor.getInt(cursor.getColumnIndex("Id")));

		int HasAudio = cursor.getInt(cursor.getColumnIndex("HasAudio"));
		// A flag is true only when the stored value is exactly 1; 0, 2 or any other value gives
		// false.
		boolean audio = HasAudio == 1 ? true : false;
		invocation.setAudio(audio);

		int IsBookmarked = cursor.getInt(cursor.getColumnIndex("IsBookmarked"));
		boolean bookmarked = IsBookmarked == 1 ? true : false;
		invocation.setBookmarked(bookmarked);

		int IsFavourite = cursor.getInt(cursor.getColumnIndex("IsFavourite"));
		boolean favourite = IsFavourite == 1 ? true : false;
		invocation.setFavourite(favourite);

		invocation.setInvocationTitle(cursor.getString(cursor
				.getColumnIndex(SqliteHelper.colCategoryDetailTitle)));
		invocation.setInvocationDetail(cursor.getString(cursor
				.getColumnIndex(SqliteHelper.colCategoryDetailDetail)));
		invocation.setCategoryIndex(cursor.getString(cursor
				.getColumnIndex(SqliteHelper.colCategoryIndex)));
		invocation.setDropBoxLink(cursor.getString(cursor
				.getColumnIndex(SqliteHelper.colCategoryDetailDropboxLink)));
		invocation.setInvocationIndex(cursor.getString(cursor
				.getColumnIndex(SqliteHelper.colCategoryInvocationIndex)));

		return invocation;
	}

	


	public List<CategoryDetailObject> MyAllInvocationFavourite(){
		List<CategoryDetailObject> favorit = new ArrayList<CategoryDetailObject>();

		final String MY_QUERY = "select * from " + SqliteHelper.tblCategoryDetail
				+ " " + "where" + " " + SqliteHelper.colCategoryDetailIsFav
				+ "=" + "1";

		

		Cursor cursor = db.rawQuery(MY_QUERY, null);
		// On an empty result isAfterLast is already true after moveToFirst, so the loop is skipped
		// and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			favorit.add(cursorToInvocation(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return favorit;
	}
	
	public List<CategoryDetailObject> MyAllInvocation() {
		List<CategoryDetailObject> invocations = new ArrayList<CategoryDetailObject>();

		
		
		// The inner join leaves out invocations whose CategoryIndex has no Category row; rows come
		// in category display order, then by Id. The joined CategoryTitle is not read by
		// cursorToInvocation.
		final String MY_QUERY = "SELECT il.*, ct.CategoryTitle from "
				+ "InvocationList as il inner join Category ct on il.CategoryIndex = ct.CategoryIndex "
				+ "order by ct.DisplayOrderNo, il.Id asc";

		Cursor cursor = db.rawQuery(MY_QUERY, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			invocations.add(cursorToInvocation(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return invocations;
	}
	
	
	
	/**
	 * Get Selected Invocation
	 */
	public ArrayList<HashMap<String, String>> SelectedInvocationFavourite(
			String sel_cataname) {
		ArrayList<HashMap<String, String>> indrawerlist = new ArrayList<HashMap<String, String>>();

		
		// The argument is matched against CategoryIndex; each map holds the InvocationIndex, not
		// the row Id, under "IId" and the title under "Title".
		String MY_QUERY = "SELECT il.InvocationIndex,il.InvocationTitle from "
				+ "InvocationList as il inner join Category ct on il.CategoryIndex = ct.CategoryIndex "
				+ "where il.CategoryIndex = ?";
		
		Cursor cursor = db.rawQuery(MY_QUERY, new String[] { String.valueOf(sel_cataname) });
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			HashMap<String, String> infavmap = new HashMap<String, String>();

			infavmap.put("IId", cursor.getString(0));
			infavmap.put("Title", cursor.getString(1));

			indrawerlist.add(infavmap);
			cursor.moveToNext();
		}
		cursor.close();
		return indrawerlist;
	}


	/**
	 * Selecte invocation id from drawer item name
	 * 
	 * @param InvocationTitle
	 * @return
	 */
	public String SelectInvocationIdfromName(String InvocationTitle) {
		String SelectinvocationId = "select Id from InvocationList where InvocationTitle=?";

		Cursor Favcursor = db.rawQuery(SelectinvocationId, new String[] { String.valueOf(InvocationTitle) });
		// Expects at least one row with this title; when several share it, the Id of the first row
		// SQLite returns is used.
		Favcursor.moveToFirst();

		String Invid = Favcursor.getString(0);

		Favcursor.moveToNext();

		Favcursor.close();
		return Invid;
	}

	/**
	 * Set the Favourite status of an invocation
	 * 
	 * @param id
	 */
		public void updateStatusFavourite(String id) {

		ContentValues favcontent = new ContentValues();

		favcontent.put("IsFavourite", "1");

		// Only IsFavourite is written; an id matching no row changes nothing.
		db.update("InvocationList", favcontent, "Id=?", new String[] { id });

	}

	/**
	 * Insert zero value in database column Value status
	 * 
	 * @param id
	 */
	public void updateStatusunFavourite(String id) {
		ContentValues favcontent = new ContentValues();

		favcontent.put("IsFavourite", "0");

		db.update("InvocationList", favcontent, "Id=?", new String[] { String
				.valueOf(id) });
	}

	

	/**
	 * Select all invocations of a category
	 * 
	 */
	public List<CategoryDetailObject> MyAllInvocationList(String sel_cataname) {

		List<CategoryDetailObject> invocations = new ArrayList<CategoryDetailObject>();

		// Same row mapping as the favourites list, but filtered by CategoryIndex with no join, so
		// rows without a Category entry are still returned.
		String selectQuery = "select * from " + SqliteHelper.tblCategoryDetail
				+ " where" + " " + SqliteHelper.colCategoryIndex + "=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(sel_cataname) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			invocations.add(cursorToInvocation(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return invocations;

	}

	

	public void insert(String tabName, String colName, ContentValues cv) {
		// Re-fetching here lets these helpers work without Open; while the helper's database is
		// open, the same instance comes back.
		db = myDbhelper.getWritableDatabase();
		db.insert(tabName, colName, cv);
	}

	public void insertWithOnConflict(String tabName, String colName,
			ContentValues cv, int nConflictType) {
		db = myDbhelper.getWritableDatabase();
		db.insertWithOnConflict(tabName, colName, cv, nConflictType);
	}

	public void update(String tabName, ContentValues cv, String whereCondition) {
		db = myDbhelper.getWritableDatabase();
		// No where arguments are bound, so whereCondition must be complete SQL with its values
		// written in.
		db.update(tabName, cv, whereCondition, null);
	}

	public void delete(String tabName) {
		db = myDbhelper.getWritableDatabase();
		db.delete(tabName, null, null);
	}

	public void deleteWithWhere(String tabName, String strWhere) {
		db = myDbhelper.getWritableDatabase();
		db.delete(tabName, strWhere, null);
	}

	public boolean closeDB() {
		// Closes only the db handle and always reports true; db must already be set by Open or a
		// helper call.
		if (db.isOpen())
			db.close();
		return true;
	}

	public Cursor getQueryResult(String strQuery) {
		db = myDbhelper.getWritableDatabase();
		MyUtils.Log(strQuery);
		// The cursor is returned open and the caller must close it.
		return db.rawQuery(strQuery, null);
	}

	public void executeSQL(String strQuery) {
		// Unlike the helpers above, this uses db as it is, so Open or another helper must have run
		// first.
		db.execSQL(strQuery);
	}

	
}
