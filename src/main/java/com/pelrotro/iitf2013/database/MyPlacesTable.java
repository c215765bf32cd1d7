/*
 * Stores the user's saved entries in the my_places table, each referring to another item's id
 * through place_id and carrying a name and an integer type. Lookups, saves and deletes all match
 * on place_id rather than the integer id. Event and location deletes elsewhere call deleteMyPlace
 * with their own ids. Rows of type 0 are resolved against the places table, either to collect
 * their location ids or to return full Place objects for one location. Every method except
 * deleteMyPlace(db, ...) fetches the shared database from DatabaseHelper itself.
 */
package com.pelrotro.iitf2013.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.model.Favorite;
import com.pelrotro.iitf2013.model.Place;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyPlacesTable {

    /**
     * The id argument is matched against place_id, not the integer key. If several rows share that
     * place_id, the first one the cursor returns is used; null means no row matched.
     */
    public static Favorite getMyPlace(String id, Context context) {
        // 1. get reference to readable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        // 2. build query
        Cursor cursor = db.query("my_places",
                new String[]{"id", "place_id", "name", "type"}, // b. column names
                "place_id=?", // c. selections
                new String[]{id}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. if we got results get the first one
        Favorite favorite = null;
        if (cursor != null && cursor.moveToFirst()) {
            // The constructor takes the arguments as integer id, name, place_id, type, which is
            // not the order of the column list above.
            favorite = new Favorite(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("place_id")),
                    cursor.getInt(cursor.getColumnIndex("type"))
            );
        }
        // 4. return the entry
        cursor.close();
        return favorite;
    }

    /**
     * Returns every row regardless of type, in no guaranteed order; an empty table gives an empty
     * list.
     */
    public static List getAllMyPlaces(Context context) {
        List myPlaces = new ArrayList();
        // 1. build the query
        String query = "SELECT * FROM my_places";

        // 2. get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build place/event and add it to list
        if (cursor.moveToFirst()) {
            do {

                Favorite object = new Favorite(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("place_id")),
                        cursor.getInt(cursor.getColumnIndex("type"))
                );
                myPlaces.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // 4. return list
        return myPlaces;
    }

    /**
     * Because id is INTEGER PRIMARY KEY, SQLite assigns it on insert; saveMyPlace never writes it.
     */
    public static void createTable(SQLiteDatabase db) {
        // Create the table
        db.execSQL("CREATE TABLE my_places(" +
                "id INTEGER PRIMARY KEY," +
                "place_id TEXT," +
                "name TEXT," +
                "type INTEGER" +
                ")");
    }

    /**
     * Dropping the table discards all saved entries; the version numbers only appear in the log.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("MyPlaces",
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "my_places");
        MyPlacesTable.createTable(db);
    }

    /**
     * Removes every row with this place_id. When nothing matches, it just logs 0 rows.
     */
    public static void deleteMyPlace(SQLiteDatabase db, String placeId) {
        int rows = db.delete("my_places",
                "place_id = ?",
                new String[]{placeId});
        Log.v("MyPlaces", "MyPlace: " + placeId + " Deleted Rows: " + rows);
    }

    public static void deleteMyPlace(String placeId, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        deleteMyPlace(db, placeId);
    }

    public static void saveMyPlace(Favorite myPlace, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("place_id", myPlace.itemId);
        values.put("name", myPlace.name);
        values.put("type", myPlace.type);
        // This is an upsert keyed on place_id. The update rewrites name and type on all rows with
        // that place_id and keeps their ids. An insert happens only when none matched, so saving
        // the same item twice does not add a second row.
        if (db.update("my_places", values, "place_id=?", new String[]{myPlace.itemId}) == 0) {
            db.insert("my_places", null, values);
            Log.v("MyPlaces", "Inserted : " + values);
        } else {
            Log.v("MyPlaces", "Updated : " + values);
        }
    }

    /**
     * Returns the distinct location ids of type 0 entries, running one places query per entry.
     */
    public static List getLocationsOfMyPlaces(Context context) {

        List locations = new ArrayList();
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String placeId;
        Cursor placesCursor;
        String query = "SELECT * FROM my_places WHERE type=0";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String locationId = "";
                placeId = cursor.getString(cursor.getColumnIndex("place_id"));
                placesCursor = db.query("places",
                        new String[]{"location"}, // b. column names
                        "id=?", // c. selections
                        new String[]{placeId}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

                if (placesCursor != null) {
                    // An entry whose place is missing from places adds nothing. A NULL location
                    // column is added as null.
                    if (placesCursor.moveToFirst()) {
                        locationId = placesCursor.getString(placesCursor.getColumnIndex("location"));
                        locations.add(locationId);
                    }
                    placesCursor.close();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // remove duplicate location ids
        Set<String> hashSet = new HashSet<String>();
        // Copying through a HashSet removes duplicates but loses order: favourites A and B in
        // location L1 and C in L2 give L1 and L2 once each, in hash order.
        hashSet.addAll(locations);
        locations.clear();
        locations.addAll(hashSet);
        return locations;
    }

    /**
     * Walks every type 0 entry and loads its Place through PlacesTable.getPlace, one lookup per
     * entry, keeping those whose locationId exactly equals the argument. Entries with no matching
     * place are skipped.
     */
    public static List getPlacesByLocation(String locationId, Context context) {

        Place p;
        List places = new ArrayList();
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        String query = "SELECT * FROM my_places WHERE type=0";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                p = PlacesTable.getPlace(cursor.getString(cursor.getColumnIndex("place_id")), context);
                if (p != null && p.locationId.equals(locationId)) {
                    places.add(p);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return places;
    }

}
