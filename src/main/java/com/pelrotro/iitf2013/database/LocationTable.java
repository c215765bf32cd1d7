package com.pelrotro.iitf2013.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.model.Location2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the "location" table. The type column splits rows into the type-0 and type-1
 * lists.
 */
public class LocationTable {

    /**
     * Returns null when no row has this id.
     */
    public static Location2 getLocation(String id, Context context) {
        // 1. get reference to readable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        // 2. build query
        Cursor cursor = db.query("location",
                new String[]{"id", "marker_id", "name", "description", "latitude", "longitude", "type"}, // b. column names
                "id=?", // c. selections
                new String[]{id}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. if we got results get the first one
        Location2 location = null;

        if (cursor != null && cursor.moveToFirst()) {
            location = new Location2(
                cursor.getString(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("marker_id")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("description")),
                cursor.getString(cursor.getColumnIndex("latitude")),
                cursor.getString(cursor.getColumnIndex("longitude")),
                cursor.getInt(cursor.getColumnIndex("type"))
            );
        }
        // 4. return location
        cursor.close();
        return location;
    }

    /**
     * Returns rows with type 1 in table order, or an empty list when there are none.
     */
    public static List getTypeOneLocations(Context context) {
        List locations = new ArrayList();
        String query = "SELECT  * FROM location WHERE type=1";
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // go over each row, build location and add it to list
        if (cursor.moveToFirst()) {
            do {
                Location2 location = new Location2(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("marker_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("description")),
                        cursor.getString(cursor.getColumnIndex("latitude")),
                        cursor.getString(cursor.getColumnIndex("longitude")),
                        cursor.getInt(cursor.getColumnIndex("type"))
                );
                locations.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return location list
        return locations;
    }

    /**
     * id is the primary key. Latitude and longitude are stored as text, so nothing here checks
     * that they are numbers or in range.
     */
    public static void createTable(SQLiteDatabase db) {
        // Create the table
        db.execSQL("CREATE TABLE location(" +
                "id TEXT PRIMARY KEY," +
                "marker_id TEXT," +
                "name TEXT," +
                "description TEXT," +
                "latitude TEXT," +
                "longitude TEXT," +
                "type INTEGER" +
                ")");
    }

    /**
     * Drops every location row. The version arguments feed only the log, which is why deleteAll
     * can pass -1.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("LocationTable",
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "location");
        LocationTable.createTable(db);
    }

    /**
     * Updates by id and inserts only when no row matched. Every column is written, including a
     * null marker_id. Exceptions are printed and swallowed.
     */
    public static void saveLocation(SQLiteDatabase db, Location2 location) {
        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("id", location.id);
        values.put("marker_id", location.markerId);
        values.put("name", location.name);
        values.put("description", location.description);
        values.put("latitude", location.latitude);
        values.put("longitude", location.longitude);
        // Only types 0 and 1 are returned by the list queries. Rows with any other type are stored
        // but never listed.
        values.put("type", location.type);
        try {
            if (db.update("location", values, "id=?", new String[]{location.id}) == 0) {
                db.insert("location", null, values);
            } else {
                Log.v("LocationTable", "Updated : " + values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLocation(Location2 location, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        saveLocation(db, location);
    }

    /**
     * marker_id is not unique, so only the first matching row is returned. Returns null when none
     * match.
     */
    public static Location2 getLocationByMarkerId(String markerId, Context context) {
        // 1. get reference to readable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        // 2. build query
        Cursor cursor = db.query("location",
                new String[]{"id", "marker_id", "name", "description", "latitude", "longitude", "type"}, // b. column names
                "marker_id=?", // c. selections
                new String[]{markerId}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. if we got results get the first one
        Location2 location = null;

        if (cursor != null && cursor.moveToFirst()) {
            location = new Location2(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("marker_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("latitude")),
                    cursor.getString(cursor.getColumnIndex("longitude")),
                    cursor.getInt(cursor.getColumnIndex("type"))
            );
        }
        cursor.close();

        // 4. return location
        return location;
    }

    /**
     * Returns rows with type 0 in table order, or an empty list when there are none.
     */
    public static List getTypeZeroLocations(Context context) {
        List locations = new ArrayList();
        String query = "SELECT  * FROM location WHERE type=0";
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // go over each row, build location and add it to list
        if (cursor.moveToFirst()) {
            do {
                Location2 location = new Location2(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("marker_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("description")),
                        cursor.getString(cursor.getColumnIndex("latitude")),
                        cursor.getString(cursor.getColumnIndex("longitude")),
                        cursor.getInt(cursor.getColumnIndex("type"))
                );
                locations.add(location);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // return location list
        return locations;
    }

    /**
     * Removes the location row plus any my_places rows whose place_id equals its id.
     */
    public static void deleteLocation(SQLiteDatabase db, Location2 location) {
        int rows = db.delete("location",
                "id = ?",
                new String[]{location.id});
        Log.v("LocationTable", "Place: " + location.name + " Deleted Rows: " + rows);
        MyPlacesTable.deleteMyPlace(db, location.id);
    }

    /**
     * Writes only id and marker_id, so an update leaves the other columns as they are, and a row
     * inserted here is found by id later. Unlike saveLocation, errors here are not caught.
     */
    public static void updateMarkerId(Location2 location, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("marker_id", location.markerId);
        values.put("id", location.id);
        if (db.update("location", values, "id=?", new String[]{location.id}) == 0) {
            db.insert("location", null, values);
            Log.v("LocationTable", "Inserted : " + values);
        } else {
            Log.v("LocationTable", "Updated : " + values);
        }
    }

    /**
     * Returns type-0 and type-1 rows together. Rows of any other type are left out.
     */
    public static List getAllLocations(Context context) {
        List locations = new ArrayList();
        String query = "SELECT  * FROM location WHERE type=0 OR type=1";
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // go over each row, build location and add it to list
        if (cursor.moveToFirst()) {
            do {
                Location2 location = new Location2(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("marker_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("description")),
                        cursor.getString(cursor.getColumnIndex("latitude")),
                        cursor.getString(cursor.getColumnIndex("longitude")),
                        cursor.getInt(cursor.getColumnIndex("type"))
                );
                locations.add(location);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // return location list
        return locations;
    }

    /**
     * Opens the shared writable handle and removes the location along with its my_places rows.
     */
    public static void deleteLocation(Location2 location, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        deleteLocation(db, location);
    }

}
