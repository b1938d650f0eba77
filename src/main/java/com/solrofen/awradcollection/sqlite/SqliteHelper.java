package com.solrofen.awradcollection.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Serves a prebuilt database shipped in assets rather than building a schema, so onCreate and
 * onUpgrade do nothing.
 */
public class SqliteHelper extends SQLiteOpenHelper {

	private static final String TAG = "SQLiteOpenHelper";
	private static final String DATABASE_NAME = "PrayApi.db";
	/**
	 * The app's databases folder, taken from the context, so the file check, the copy and the
	 * helper all use the same file.
	 */
	private final String DATABASE_PATH;
	Context mcontext;
	private static final Integer Version = 1;

	// ---Table Category---
	public static final String tblCategory = "Category";
	public static final String colCategoryId = "Id";
	public static final String colCategoryIndex = "CategoryIndex";
	public static final String colCategoryTitle = "CategoryTitle";
	public static final String colCategoryOrderNo = "DisplayOrderNo";

	// ---Table CategoryDetail---
	public static final String tblCategoryDetail = "InvocationList";
	public static final String colCategoryDetailId = "Id";
	public static final String colCategoryDetailCategoryIndex = "CategoryIndex";
	public static final String colCategoryInvocationIndex = "InvocationIndex";
	public static final String colCategoryDetailTitle = "InvocationTitle";
	public static final String colCategoryDetailDetail = "InvocationDetail";
	public static final String colCategoryDetailIsAudio = "HasAudio";
	public static final String colCategoryDetailIsBookmark = "IsBookmarked";
	public static final String colCategoryDetailIsFav = "IsFavourite";
	public static final String colCategoryDetailDropboxLink = "DropBoxLink";

	public SqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, Version);
		mcontext = context;
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		// The existence check and copy run on every construction, before any caller opens the
		// database.
		createDB();
	}

	// Copies the prebuilt database from the assets into the databases folder
	private void copyDataBase() {
		try {

			InputStream mInput = mcontext.getAssets().open(DATABASE_NAME);
			OutputStream mOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);

			// Copies in 2048-byte chunks until read returns -1 at end of stream.
			byte[] mBuffer = new byte[2048];
			int mLength;
			while ((mLength = mInput.read(mBuffer)) > 0)
			{
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
			mOutput.close();
			mInput.close();
		}
		catch (IOException mException) {
			System.out.println("not copied");
			// The IOException becomes an Error, which catch (Exception) blocks do not intercept.
			throw  new Error("Problem Copying Database From Resource File");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int NewVersion) {

	}
	public void createDB() {

		boolean mDataBaseExist = DbExists();

		if (!mDataBaseExist) {
			// Opening once makes the framework create the databases folder and file. It is closed
			// before the copy overwrites it, so no handle keeps reading the empty file.
			this.getReadableDatabase();
			this.close();
			copyDataBase();
		}
	}

	private boolean DbExists() // Check If Database Exist Or Not
	{
		SQLiteDatabase tempDB = null;

		try {
			// A missing file makes this throw, so tempDB stays null and the method reports false.
			tempDB = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			tempDB.setLocale(Locale.getDefault());
			tempDB.setLockingEnabled(true);
			// Setting version 1 to equal Version makes the helper treat the file as current, so it
			// calls neither onCreate nor onUpgrade.
			tempDB.setVersion(Version);

		} catch (Exception e) {
			Log.e("SqlHelper", "Database Not Found");
		}

		if (tempDB != null)
			tempDB.close();

		return tempDB != null ? true : false;

	}
}
