/*
 * Keeps one timestamp row per imported table name in update_table, recording when that table's
 * data was updated and when it was last checked. getUpdatedOn reads the row for a name,
 * saveUpdatedOn writes or replaces it, and updateCheckedOn changes only the checked time of an
 * existing row.
 */
package com.pelrotro.iitf2013.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.model.ImportStamp;

public class UpdatedOnTable {
	/**
	 * Returns null if no row has this table name; if several did, only the first cursor row is
	 * used.
	 */
	public static ImportStamp getUpdatedOn(String tName, Context context) {
		SQLiteDatabase sqliteDB = DatabaseHelper.getInstance(context)
		.getReadableDatabase();
		Cursor cursor = sqliteDB.query("update_table",
		new String[] { "id", "table_name", "updated_on", "checked_on" },
		"table_name=?", new String[] { tName }, null, null, null, null);
		ImportStamp impstamp = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				impstamp = new ImportStamp(cursor.getInt(cursor
				.getColumnIndex("id")), cursor.getString(cursor
				.getColumnIndex("table_name")), cursor.getString(cursor
				.getColumnIndex("updated_on")), cursor.getString(cursor
				.getColumnIndex("checked_on")));
			}
			cursor.close();
		}

		return impstamp;
	}

	/**
	 * id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; table_name has no uniqueness
	 * constraint.
	 */
	public static void createTable(SQLiteDatabase db) {
		// Create table
		String CREATE_UPDATE_TABLE = "CREATE TABLE update_table("
		+ "id INTEGER PRIMARY KEY,"
		+ "table_name TEXT," + "updated_on TEXT," + "checked_on TEXT"
		+ ")";
		db.execSQL(CREATE_UPDATE_TABLE);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
	int newVersion) {
		Log.w("UpdatedOnTable", "Upgrading database from version "
		+ oldVersion + " to " + newVersion
		+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS update_table");
		// Create tables again
		createTable(db);
	}

	/**
	 * The id is never written, so an insert gets a generated id. Updating by table_name first and
	 * inserting only on zero matches keeps a single row per name as long as rows are added only
	 * here.
	 */
	public static void saveUpdatedOn(SQLiteDatabase db,
			ImportStamp istamp) {
		ContentValues values = new ContentValues();
		values.put("table_name", istamp.tableName);
		values.put("updated_on", istamp.updatedOn);
		values.put("checked_on", istamp.checkedOn);

		try {
			int affected = db.update("update_table", values,
					"table_name=?", new String[] { istamp.tableName });
			if (affected == 0) {
				db.insert("update_table", null, values);
				Log.v("UpdatedOnTable", "Inserted : " + values);
			} else {
				Log.v("UpdatedOnTable", "Updated : " + values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void saveUpdatedOn(ImportStamp impStamp, Context context) {
		saveUpdatedOn(DatabaseHelper.getInstance(context).getWritableDatabase(),
				impStamp);
	}

	/**
	 * Unlike saveUpdatedOn this never inserts: when no row exists for the name it returns 0 and
	 * nothing is written.
	 */
	public static int updateCheckedOn(ImportStamp istamp, Context context) {
		int affected = 0;
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("checked_on", istamp.checkedOn);
		affected = db.update("update_table", values,
				"table_name = ?", new String[] { istamp.tableName });

		return affected;
	}
}
