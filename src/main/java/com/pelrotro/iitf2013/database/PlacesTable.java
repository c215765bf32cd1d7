/*
 * Reads and writes rows of the SQLite places table through the shared DatabaseHelper instance.
 * getPlace loads one stall by id and fills blank contact fields with display text, while
 * getAllPlaces loads every stall and joins in location names from the location table. savePlace
 * works as an upsert keyed on id, and deletePlace also passes the id to MyPlacesTable for its own
 * cleanup. createTable builds the schema, and upgradeTable drops every stored place before
 * recreating it.
 */
package com.pelrotro.iitf2013.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.model.Place;

import java.util.ArrayList;
import java.util.HashMap;

public class PlacesTable {
	/**
	 * Returns null when no row has this id. A text field counts as blank when it is null, empty,
	 * or the literal word null in any case, so a description stored as "NULL" is shown as "No
	 * description available for this item." instead.
	 */
	public static Place getPlace(String id, Context context) {
		SQLiteDatabase sqliteDB = DatabaseHelper.getInstance(context)
		.getReadableDatabase();
		Cursor cursor = sqliteDB.query("places", new String[] { "id",
		"name", "description", "stall_number", "location","c_name","c_number","c_email" }, "id=?",
		new String[] { id }, null, null, null, null);
		Place place = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String desc = cursor.getString(cursor.getColumnIndex("description"));
				String name = cursor.getString(cursor.getColumnIndex("c_name"));
				String phone = cursor.getString(cursor.getColumnIndex("c_number"));
				String email = cursor.getString(cursor.getColumnIndex("c_email"));
				desc = ((desc == null||desc.equalsIgnoreCase("null")||desc.isEmpty())?"No description available for this item.":desc);
				name = ((name == null||name.equalsIgnoreCase("null")||name.isEmpty())?"Contact person data not available.":name);
				phone = ((phone == null||phone.equalsIgnoreCase("null")||phone.isEmpty())?"Contact number not available.":phone);
				email = ((email == null||email.equalsIgnoreCase("null")||email.isEmpty())?"Contact email not available.":email);
				// The location column goes into locationId only; locationName stays unset here,
				// unlike in getAllPlaces.
				place = new Place(cursor.getString(cursor
				.getColumnIndex("id")), cursor.getString(cursor
				.getColumnIndex("name")), desc, cursor.getString(cursor
				.getColumnIndex("stall_number")), cursor.getString(cursor
				.getColumnIndex("location")),name,phone,email);
				
			}
			cursor.close();
		}

		return place;
	}

	/**
	 * Returns an empty list when the table has no rows. Only description gets the blank-text
	 * fallback here, and the contact fields are passed through as stored.
	 */
	public static ArrayList<Place> getAllPlaces(Context context) {
		ArrayList<Place> placeList = new ArrayList<Place>();
		// Cache from location id to location name, local to this call, so ten stalls in the same
		// location cost one location query instead of ten.
		HashMap<String, String> locMap = new HashMap<String, String>();

		SQLiteDatabase sqliteDB = DatabaseHelper.getInstance(context)
		.getReadableDatabase();
		// Select All Query
		String selectQuery = "SELECT  * FROM places";
		Cursor cursor = sqliteDB.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				String locId = cursor.getString(cursor
				.getColumnIndex("location"));

				// location names are looked up once and cached by id
				String locName = locMap.get(locId);
				// A miss is not cached, so a location id with no matching location row is queried
				// again for every stall that uses it, and those places keep a null locationName.
				if (locName == null) {
					Cursor c = sqliteDB.query("location",
					new String[] { "name" }, "id=?",
					new String[] { locId }, null, null, null, null);
					if (c != null && c.moveToFirst()) {
						locName = c.getString(c.getColumnIndex("name"));
						locMap.put(locId, locName);
					}
					if (c != null) {
						c.close();
					}

				}

				String desc = cursor.getString(cursor.getColumnIndex("description"));
				desc = ((desc == null||desc.equalsIgnoreCase("null")||desc.isEmpty())?"No description available for this item.":desc);
				Place place = new Place(cursor.getString(cursor
				.getColumnIndex("id")), cursor.getString(cursor
				.getColumnIndex("name")), desc, cursor.getString(cursor
				.getColumnIndex("stall_number")), locId, cursor.getString(cursor
				.getColumnIndex("c_name")),cursor.getString(cursor
				.getColumnIndex("c_number")),cursor.getString(cursor
				.getColumnIndex("c_email")));
				// Set after construction because the Place constructor has no parameter for the
				// name.
				place.locationName = locName;

				// Adding place to list

				placeList.add(place);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return placeList;
	}

	/**
	 * id is the text primary key, which savePlace and deletePlace rely on to match existing rows.
	 */
	public static void createTable(SQLiteDatabase db) {
		// Create table
		String CREATE_PLACES_TABLE = "CREATE TABLE places(" +
		"id TEXT PRIMARY KEY," + "name TEXT," + "description TEXT," + "stall_number TEXT," + "location TEXT,"+ "c_name TEXT,"+ "c_number TEXT,"+ "c_email TEXT" +")";
		db.execSQL(CREATE_PLACES_TABLE);
	}
	/**
	 * The version numbers are only logged; any upgrade drops the table and all its data.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("PlacesTable", "Upgrading database from version " + oldVersion
		+ " to " + newVersion
		+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS places");
		// Create tables again
		createTable(db);
	}
	/**
	 * Tries an update on the id first and inserts only when no row matched, so saving the same
	 * place twice leaves one row. Exceptions are printed and swallowed, so callers get no signal
	 * that the save failed.
	 */
	public static void savePlace(SQLiteDatabase db,Place place){

		ContentValues values = new ContentValues();
		values.put("id", place.id);
		values.put("name", place.name);
		values.put("description", place.description);
		values.put("stall_number", place.stallNumber);
		values.put("location", place.locationId);
		values.put("c_name", place.contactName);
		values.put("c_number", place.contactNumber);
		values.put("c_email", place.contactEmail);

		try {

			int affected = db.update(
			"places", values,
			"id=?", new String[] { place.id });
			if (affected == 0) {
				db.insert("places", null, values);
			} else {
				Log.v("PlacesTable","Updated : " + values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Overload that fetches the writable database from the shared helper.
	 */
	public static void savePlace(Place place,Context context){
		savePlace(DatabaseHelper.getInstance(context).getWritableDatabase(), place);
	}
	public static void deletePlace(SQLiteDatabase db,Place place) {

		// deletedRows is 0 when the place was not stored, and the favourite cleanup below still
		// runs in that case.
		int deletedRows = db.delete("places", "id = ?",
				new String[] { place.id });
		Log.v("PlacesTable","Place: "+place.name+" Deleted Rows: "+deletedRows);
		MyPlacesTable.deleteMyPlace(db,place.id);
	}
	public static void deletePlace(Place place,Context context){
		deletePlace(DatabaseHelper.getInstance(context).getWritableDatabase(), place);
	}
}
