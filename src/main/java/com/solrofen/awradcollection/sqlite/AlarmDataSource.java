package com.solrofen.awradcollection.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrofen.awradcollection.data.AlarmSetGet;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the alarm table of MyAlarm.db. open() must be called first, because every other method
 * uses sqlitedb directly.
 */
public class AlarmDataSource {
	
	private SQLiteDatabase sqlitedb;
	private AlarmHelper taskdbhelper;
	
	
	
	public static final String TAG = "AlarmDataSource";
	
private String[] taskcol ={AlarmHelper.ID,AlarmHelper.ALARM_TIME,AlarmHelper.ALARM_TYPE,AlarmHelper.ALARM_AMPM};
	
	/**
	 * Sets the dbhelper for to AlarmDataSource
	 * 
	 * @param Context
	 */
	public AlarmDataSource(Context ctx){
		taskdbhelper = new AlarmHelper(ctx);
	}
	
		
	/**
	 * To open writable Database
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException{
		
		// Repeated calls reuse the handle while it is open; after close() a new one is opened.
		if (sqlitedb == null || !sqlitedb.isOpen()) {
			sqlitedb = taskdbhelper.getWritableDatabase();
		}
	}
	
	/**
	 * Convert Cursor data to an alarm
	 * 
	 * @param Cursor
	 * @return
	 */
	private AlarmSetGet cursorToAlarm(Cursor cursor) {
		
		Log.i(TAG, "AlarmDataSourcecursorTocontsetgetmainlist");
		AlarmSetGet alarm = new AlarmSetGet();

		// Every column, the integer id included, is read as a string, so callers always get the id
		// as text.
		alarm.setId(cursor.getString(cursor.getColumnIndex(AlarmHelper.ID)));
		alarm.setAlarmtime(cursor.getString(cursor
				.getColumnIndex(AlarmHelper.ALARM_TIME)));
		alarm.setAlarmname(cursor.getString(cursor
				.getColumnIndex(AlarmHelper.ALARM_TYPE)));
		alarm.setAlarampm(cursor.getString(cursor
				.getColumnIndex(AlarmHelper.ALARM_AMPM)));

		return alarm;
	}
	
	/**
	 * Create new Alarm to Database
	 * 
	 * @param ed_id
	 * @param ed_time
	 * @param ed_type
	 * @param ed_ampm
	 */
	public void insertAlarm(String ed_id,String ed_time, String ed_type,String ed_ampm) {
		
		ContentValues content = new ContentValues();
		
		content.put(AlarmHelper.ALARM_TIME, ed_time);
		content.put(AlarmHelper.ALARM_TYPE, ed_type);
		content.put(AlarmHelper.ALARM_AMPM, ed_ampm);
		// The id column is an autoincrement key, so SQLite assigns the new row's id.
		sqlitedb.insert(AlarmHelper.TABLE_NAME, null, content);
		
	}
	
	public void updateAlarm(String alarm_id,String ed_time,String ed_type,String ed_ampm){
		ContentValues content = new ContentValues();
		content.put(AlarmHelper.ALARM_AMPM, ed_ampm);
		content.put(AlarmHelper.ALARM_TIME, ed_time);
		content.put(AlarmHelper.ALARM_TYPE, ed_type);
		// The id is bound as an argument. If no row has that id, nothing changes.
		sqlitedb.update(AlarmHelper.TABLE_NAME, content, AlarmHelper.ID +"=?",new String[]{alarm_id});
	}
	
	/**
	 * Delete particular alarm from the database by id
	 * 
	 * @param alarm_id
	 */
	
	public void deleteAlarm(String alarm_id) {
		Log.i("delete task","Delete Task");
		
		long rowId;
		// A non-numeric or empty id throws NumberFormatException here, before anything is deleted.
		rowId = Long.parseLong(alarm_id);
		System.out.println("Sqlite database id is............."+rowId);
		
		sqlitedb.delete(AlarmHelper.TABLE_NAME, AlarmHelper.ID + " = " + rowId, null);
	}
	
	public String getmytime(String checkid) {

		String selectalarm_time = "select" + " " + AlarmHelper.ALARM_TIME + " "
				+ "from" + " " + AlarmHelper.TABLE_NAME + " " + "where id=?";

		Cursor cursor = sqlitedb.rawQuery(selectalarm_time, new String[] { String.valueOf(checkid) });
		// The id must exist. With no matching row, moveToFirst returns false and getString(0)
		// throws.
		cursor.moveToFirst();
		String mytime = cursor.getString(0);

		Log.i("Selected Alarm", "get time from id..." + mytime);

		cursor.close();
		return mytime;
	}
	
	/**
	 * to get the alarm type of the selected id
	 * 
	 * @param checkid
	 * @return
	 */
	public String getmytype(String checkid) {


		String selectalarmtype = "select" + " " + AlarmHelper.ALARM_TYPE + " "
				+ "from" + " " + AlarmHelper.TABLE_NAME + " " + "where id=?";


		Cursor cursor = sqlitedb.rawQuery(selectalarmtype, new String[] { String.valueOf(checkid) });

		cursor.moveToFirst();

		String mytype = cursor.getString(0);

		Log.i("Selected Alarm", "get time from id..." + mytype);

		cursor.close();
		return mytype;
	}
/**
 * Returns the id of the first row matching both time and type, or null when nothing matches.
 */
public String getmyIdfromtypetime(String checktime,String checktype) {
		
	
	String checkid = null;
	try {
		String selectalarmtype =  "select"+" "+AlarmHelper.ID+" "+"from"+" "+AlarmHelper.TABLE_NAME+" "+""+"where"+" "+ AlarmHelper.ALARM_TIME+"=?"
								+" "+"AND"+" "+AlarmHelper.ALARM_TYPE
								+"=?";
		
		Cursor cursor = sqlitedb.rawQuery(selectalarmtype,
				new String[] { String.valueOf(checktime), String.valueOf(checktype) });
  
		if (cursor.moveToFirst()) {
			checkid = cursor.getString(0);
		}
		
		Log.i("Selected Alarm", "get time from id..." + checkid);
		
		cursor.close();
		
	} catch (Exception e) {
		e.printStackTrace();
	}
		return checkid;
	
		
	}

	/**
	 * To get all alarms
	 * 
	 * @return
	 */
	public List<AlarmSetGet> MyAlarmList() {
		List<AlarmSetGet> alarmList = new ArrayList<AlarmSetGet>();

		
		String selectQuery = "select * from "+ AlarmHelper.TABLE_NAME;
		
		Cursor cursor = sqlitedb.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		// Visits every row in table order. An empty table gives an empty list.
		while (!cursor.isAfterLast()) {
			alarmList.add(cursorToAlarm(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return alarmList;
	}
	
	/**
	 * Close opened database
	 */
	public void close() {
		sqlitedb.close();
	}

}
