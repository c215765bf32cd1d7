package com.pelrotro.iitf2013.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.model.Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers for the "event" table, one row per text id.
 */
public class EventTable {

    /**
     * Returns null when no row has this id.
     */
    public static Item getEvent(String id, Context context) {
        // 1. get reference to readable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        // 2. build query
        Cursor cursor = db.query("event",
                new String[]{"id", "name", "description", "location_id", "date_time"}, // b. column names
                "id=?", // c. selections
                new String[]{id}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. if we got results get the first one
        Item event = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Takes date_time before location_id. saveEvent reads them back from dateTime and
                // locationId.
                event = new Item(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("description")),
                        cursor.getString(cursor.getColumnIndex("date_time")),
                        cursor.getString(cursor.getColumnIndex("location_id"))
                );
            }
            cursor.close();
        }
        // 4. return event
        return event;
    }

    /**
     * Returns every event with a default description, a reformatted date, and locationName set to
     * the location name. Each location name is queried once and then cached by id.
     */
    public static ArrayList getAllEvents(Context context) {
        ArrayList events = new ArrayList();
        HashMap locations = new HashMap();

        // 1. get reference to readable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("event",
                new String[]{"id", "name", "description", "location_id", "date_time"},
                null,
                null,
                null,
                null,
                null);

        // 2. go over each row, build event and add it to list
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String locationId;
                String locationName;
                String description;
                // Stored text is read with HH (24-hour). It is shown as hour:minute AM/PM, day,
                // short month name, year.
                SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
                String displayDate = "";
                do {
                    locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    // location names are cached per location id
                    locationName = (String) locations.get(locationId);
                    // An id with no location row is not cached. It is queried again for each
                    // event, and locationName stays null.
                    if (locationName == null) {
                        Cursor locationCursor = db.query("location",
                                new String[]{"name"}, // b. column names
                                "id=?", // c. selections
                                new String[]{locationId}, // d. selections args
                                null, // e. group by
                                null, // f. having
                                null, // g. order by
                                null); // h. limit
                        if (locationCursor != null) {
                            if (locationCursor.moveToFirst()) {
                                locationName = locationCursor.getString(locationCursor.getColumnIndex("name"));
                                locations.put(locationId, locationName);
                            }
                            locationCursor.close();
                        }
                    }
                    description = cursor.getString(cursor.getColumnIndex("description"));
                    // NULL, the literal text "null" and the empty string all count as missing.
                    if (description == null || description.equalsIgnoreCase("null") || description.isEmpty()) {
                        description = "No description available for this item.";
                    }
                    // If the stored text does not parse, the raw date_time string is shown
                    // instead.
                    try {
                        displayDate = displayFormat.format(storedFormat.parse(cursor.getString(cursor.getColumnIndex("date_time"))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        displayDate = cursor.getString(cursor.getColumnIndex("date_time"));
                    }
                    Item event = new Item(
                            cursor.getString(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            description,
                            displayDate,
                            cursor.getString(cursor.getColumnIndex("location_id"))
                    );
                    event.locationName = locationName;
                    events.add(event);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // 3. return event list
        return events;
    }

    /**
     * id is the primary key, so saveEvent's update-then-insert keeps one row per event.
     */
    public static void createTable(SQLiteDatabase db) {
        // Create the table
        db.execSQL("CREATE TABLE event(" +
                "id TEXT PRIMARY KEY," +
                "name TEXT," +
                "description TEXT," +
                "date_time DATETIME," +
                "location_id TEXT" +
                ")");
    }

    /**
     * Drops every event row. The version numbers appear only in the log.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("EventTable",
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "event");
        EventTable.createTable(db);
    }

    /**
     * Updates by id and inserts only when no row matched. Any exception is printed and swallowed,
     * so the caller cannot tell the write failed.
     */
    public static void saveEvent(SQLiteDatabase db, Item event) {
        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("id", event.id);
        values.put("name", event.name);
        values.put("description", event.description);
        values.put("location_id", event.locationId);
        values.put("date_time", event.dateTime);
        try {
            if (db.update("event", values, "id=?", new String[]{event.id}) == 0) {
                db.insert("event", null, values);
            } else {
                Log.v("EventTable", "Updated : " + values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveEvent(Item event, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        saveEvent(db, event);
    }

    /**
     * Also removes my_places rows with this event id, so none keeps pointing at the deleted event.
     */
    public static void deleteEvent(SQLiteDatabase db, Item event) {
        int rows = db.delete("event",
                "id = ?",
                new String[]{event.id});
        Log.v("EventTable", "Event: " + event.name + " Deleted Rows: " + rows);
        MyPlacesTable.deleteMyPlace(db, event.id);
    }

    public static void deleteEvent(Item event, Context context) {
        // get reference to writable DB
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        deleteEvent(db, event);
    }

}
