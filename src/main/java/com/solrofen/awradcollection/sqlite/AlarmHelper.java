/*
 * Defines the alarm database, MyAlarm.db at version 1, with one table holding an autoincrement id
 * and three text columns for time, type and am/pm. The name constants are shared with the callers
 * that build the queries.
 */
package com.solrofen.awradcollection.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AlarmHelper extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME = "MyAlarm.db";
	/**
	 * Raising this makes the framework call onUpgrade on the next open, which drops and rebuilds
	 * the table and so discards every stored alarm.
	 */
	public static final int DATABASE_VERSION =1;
	
	public static final String TAG = "AlarmHelper";
	
	/**
	 * Table name and columns  
	 */
	
	
	public static final String TABLE_NAME = "AlarmTable";
	/**
	 * AlarmDataSource's raw queries write "where id=?" literally, so renaming this column means
	 * changing them too.
	 */
	public static final String ID = "id";
	public static final String ALARM_TIME = "alarm_time";
	public static final String ALARM_TYPE = "alarm_type";
	public static final String ALARM_AMPM = "alarm_ampm";
	
	public AlarmHelper(Context ctx){
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		Log.i(TAG, "AlarmHelperconstructer");
	}

	/**
	 * Table create sql
	 */
	private static final String DATABASE_CREATE="create table "+TABLE_NAME+"(id integer primary key autoincrement "
													+","+ALARM_TIME+" text"
													+","+ALARM_TYPE+" text"
													+","+ALARM_AMPM+" text"
											+")";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "AlarmHelperoncreate");
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}

}
