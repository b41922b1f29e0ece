/*
 * Builds and queries the SQLite database Flags.db with three tables: countries, translated names
 * keyed by id_country and lang, and the countries the user failed. onCreate creates the first two
 * tables and fills them by running SQL statements read from asset files, then creates the fails
 * table empty. onUpgrade and both resetDataBase overloads drop all three tables and rerun
 * onCreate, so a reset reloads the assets and clears the recorded fails. Each reader opens the
 * database and closes its cursor, except getCountry, which hands its open cursor to the caller.
 */
package com.galnovik.componentes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper  {

	public static final String DATABASE_NAME = "Flags.db";

	/**
	 * The CREATE statements below spell out table and column names literally, so changing one of
	 * these constants alone does not change the schema.
	 */
	public static final String TABLE_NAME_COUNTRY = "ZCOUNTRY";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_ID2 = "id2";
	public static final String COLUMN_ID3 = "id3";
	public static final String COLUMN_ID4= "id4";
	public static final String COLUMN_CONTININET ="continent";
	public static final String COLUMN_COUNTRY = "country";

	public static final String TABLE_NAME_COUNTRY_NAMES = "ZCOUNTRY_NAMES";

	public static final String COLUMN_ID_NAMES = "id";
	public static final String COLUMN_ID2_NAMES = "id2";
	public static final String COLUMN_ID3_NAMES = "id3";
	public static final String COLUMN_ID_TABLE_COUNTRY = "id_country";
	public static final String COLUMN_LANG_NAMES = "lang";
	public static final String COLUMN_COUNTRY_NAMES = "country";


	public static final String TABLE_NAME_COUNTRY_FAILS = "ZCOUNTRY_FAILS";

	public static final String COLUMN_ID_FAILS = "id";
	public static final String COLUMN_ID_COUNTRY_FAILS = "id_country";


	/**
	 * loadDataFromAsset uses this to reach the app assets; the constructor sets it.
	 */
	Context context;

	private static final String FILE_COUNTRY = "insert_into_country";
	private static final String FILE_COUNTRY_LANG = "insert_into_idioma";
	
	/**
	 * Reads a whole asset file into one string using the platform default charset; on an
	 * IOException the exception is dropped and null is returned.
	 */
	public String loadDataFromAsset(String file_name) {
		String text_data = null;
		try {
			InputStream is = context.getAssets().open(file_name);

			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			text_data = new String(buffer);

		} catch (IOException e) {
		}


		return text_data;

	}

	/**
	 * Schema version 1; opening with a higher number makes the platform call onUpgrade, which
	 * rebuilds everything.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME , null,  1);		
		this.context=context;
	}

	/**
	 * getCountry filters on id3 equal to 1, and updateCountry sets id3 and keeps id2 at id3 minus
	 * 3.
	 */
	static final String CREATE_DB_TABLE_COUNTRY = 
			" CREATE TABLE ZCOUNTRY ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + " id2 INTEGER NOT NULL, "
					+ " id3 INTEGER NOT NULL, "
					+ " id4 INTEGER NOT NULL, "
					+ " country TEXT NOT NULL, "
					+ " continent TEXT NOT NULL);";

	static final String CREATE_DB_TABLE_COUNTRY_NAMES=
			" CREATE TABLE ZCOUNTRY_NAMES ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " id2 INTEGER NOT NULL, "
					+ " id3 INTEGER NOT NULL, "
					+ " id_country INTEGER NOT NULL, "
					+ " lang TEXT NOT NULL, "
					+ " country TEXT NOT NULL);";
	static final String CREATE_DB_TABLE_FAILS=
			"CREATE TABLE ZCOUNTRY_FAILS ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " id_country INTEGER NOT NULL);";


	/**
	 * Each table is created before its asset statements run against it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {


		db.execSQL(CREATE_DB_TABLE_COUNTRY);

		// Each piece between carriage returns goes to execSQL, which runs a single statement, so
		// the asset must hold one statement per CR-separated piece.
		String lines[] = loadDataFromAsset(FILE_COUNTRY).split("\r");

		for (String string : lines) {
			db.execSQL(string);
		}

		db.execSQL(CREATE_DB_TABLE_COUNTRY_NAMES);

		lines = loadDataFromAsset(FILE_COUNTRY_LANG).split("\r");

		for (String string : lines) {
			db.execSQL(string);
		}		
		// The fails table starts empty; its rows come from insertFail.
		db.execSQL(CREATE_DB_TABLE_FAILS);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		resetDataBase(db);

	}

	/**
	 * Drops the three tables on the given database and rebuilds them through onCreate, reloading
	 * country data from the assets.
	 */
	public void resetDataBase(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY_NAMES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY_FAILS);


		onCreate(db);

	}

	/**
	 * Same drop-and-rebuild as the overload above, but on the writable database obtained here, for
	 * callers outside the helper callbacks.
	 */
	public void resetDataBase(){
		SQLiteDatabase db=this.getWritableDatabase();

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY_NAMES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_COUNTRY_FAILS);
		onCreate(db);

	}

	/**
	 * Returns every country row with id3 equal to 1 in random order, already moved to its first
	 * row, and the caller must close it; with no matching rows the cursor is closed here and null
	 * is returned.
	 */
	public Cursor getCountry() {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select * from " + TABLE_NAME_COUNTRY +" where id3="+1+" ORDER BY RANDOM()";


		Cursor res =  db.rawQuery(sql, null);

		res.moveToFirst();

		if (res.getCount()!=0)
			return res;
		else {
			res.close();
			return null;
		}
	}

	/**
	 * Returns the country column of the ZCOUNTRY row with this id, or null when no row has that
	 * id.
	 */
	public String getImgCountry(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor res =  db.rawQuery("select * from " + TABLE_NAME_COUNTRY +" where id="+id, null);

		res.moveToFirst();

		// The string is read before the finally block closes the cursor, so the returned value
		// stays valid.
		try {
			if (res.getCount()!=0)
				return res.getString(res.getColumnIndex(COLUMN_COUNTRY));
			else
				return null;
		} finally {
			res.close();
		}
	}

	/**
	 * Looks up ZCOUNTRY_NAMES by id_country and lang 'es' and returns the first matching name, or
	 * null; getCountryEN does the same with 'en'.
	 */
	public String getCountryES(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor res =  db.rawQuery("select * from " + TABLE_NAME_COUNTRY_NAMES 
				+" where "+ COLUMN_ID_TABLE_COUNTRY + "=" + id + " and "+ COLUMN_LANG_NAMES +"='es'" , null);

		res.moveToFirst();

		try {
			if (res.getCount()!=0)
				return res.getString(res.getColumnIndex(COLUMN_COUNTRY_NAMES));
			else
				return null;
		} finally {
			res.close();
		}
	}

	public String getCountryEN(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor res =  db.rawQuery("select * from " + TABLE_NAME_COUNTRY_NAMES 
				+" where "+ COLUMN_ID_TABLE_COUNTRY + "=" + id + " and "+ COLUMN_LANG_NAMES +"='en'" , null);

		res.moveToFirst();

		try {
			if (res.getCount()!=0)
				return res.getString(res.getColumnIndex(COLUMN_COUNTRY_NAMES));
			else
				return null;
		} finally {
			res.close();
		}
	}

	/**
	 * Writes acerto into id3 and acerto minus 3 into id2 for the row with this id; for example,
	 * acerto 1 gives id3 1 and id2 -2. Returns true when at least one row changed.
	 */
	public boolean updateCountry(int id, int acerto) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_ID3, acerto);
		contentValues.put(COLUMN_ID2, acerto-3);		

		SQLiteDatabase db=this.getWritableDatabase();
		return db.update(TABLE_NAME_COUNTRY, contentValues, COLUMN_ID + "=?", new String[]{Integer.toString(id)} ) > 0 ;
	}

	// Id del país del primer fallo, -1 si no hay fallos
	public int getFail() {
		SQLiteDatabase db = this.getReadableDatabase();

		// Without ORDER BY, the first row is whichever one SQLite returns first; getFail returns
		// its id_country, while getFailID returns its row id.
		Cursor res =  db.rawQuery("select * from " + TABLE_NAME_COUNTRY_FAILS , null);

		res.moveToFirst();

		try {
			if (res.getCount()!=0)
				return res.getInt(res.getColumnIndex(DBHelper.COLUMN_ID_COUNTRY_FAILS ));
			else
				return -1;
		} finally {
			res.close();
		}
	}

	// True si hay fallo
	public boolean exitsFail(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		// Matches on id_country, not on the row id.
		Cursor res =  db.rawQuery("select * from " + TABLE_NAME_COUNTRY_FAILS + " where "+ DBHelper.COLUMN_ID_COUNTRY_FAILS +"="+id, null);

		res.moveToFirst();

		try {
			if (res.getCount()!=0)
				return true;
			else
				return false;
		} finally {
			res.close();
		}

	}

	// Id del primer fallo, -1 si no hay fallos
	public int getFailID() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor res =  db.rawQuery("select * from " + TABLE_NAME_COUNTRY_FAILS , null);

		res.moveToFirst();

		try {
			if (res.getCount()!=0)
				return res.getInt(res.getColumnIndex(DBHelper.COLUMN_ID_FAILS ));
			else
				return -1;
		} finally {
			res.close();
		}
	}

	/**
	 * insert returns the new row id or -1, so a positive value means success; no constraint stops
	 * the same country being inserted twice.
	 */
	public boolean insertFail(int id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_ID_COUNTRY_FAILS, id);


		SQLiteDatabase db=this.getWritableDatabase();

		
		return db.insert(TABLE_NAME_COUNTRY_FAILS, "", contentValues) > 0 ;
	}
	
	/**
	 * Deletes by the row id column, so pass a value from getFailID, not a country id.
	 */
	public boolean deleteFail(int id) {
		SQLiteDatabase db=this.getWritableDatabase();
		
		return db.delete(TABLE_NAME_COUNTRY_FAILS, "id="+id,null)>0;
	}



}
