/*
 * Loads the bundled seed CSV files from the app's assets into the SQLite tables, and can wipe and
 * reload everything. Each import reads its file row by row and builds a model object. A flag
 * column decides whether that object is saved or deleted by id. The import also tracks the latest
 * update time it has seen and, after the loop, writes that time through UpdatedOnTable under the
 * table's key. The import methods take the database handle from the caller, so
 * DatabaseHelper.onCreate can pass in the database it is still creating; deleteAll and
 * openDatabase fetch the handle from the shared DatabaseHelper instead.
 */
package com.pelrotro.iitf2013.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;
import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.database.UpdatedOnTable;
import com.pelrotro.iitf2013.model.ImportStamp;
import com.pelrotro.iitf2013.model.Item;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.model.Place;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DBUtils {

	private static String TAG = "DBUtils";

	/**
	 * Every table is dropped and recreated first, including my_places and the update stamps, so
	 * saved favourites are lost. The three imports then refill location, places and event, and
	 * each writes a fresh stamp.
	 */
	public static void deleteAll(Context context) {
		Log.i(TAG, "Deleting all data");
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // In the upgradeTable methods shown, the -1 versions only reach the log message; each
        // method drops its table if present and creates it again.
        LocationTable.upgradeTable(db, -1, -1);
        PlacesTable.upgradeTable(db, -1, -1);
        MyPlacesTable.upgradeTable(db, -1, -1);
        UpdatedOnTable.upgradeTable(db, -1, -1);
        EventTable.upgradeTable(db, -1, -1);
        importLocations(db, context);
        importPlaces(db, context);
        importEvents(db, context);
	}

    /**
     * Columns of location2014.csv as read here are 0 id, 1 name, 2 description, 3 latitude, 4
     * longitude, 5 integer type, 6 update time as yyyy-MM-dd HH:mm:ss, and 7 deleted flag. No
     * marker id comes from the file; null is passed in its place.
     */
    public static void importLocations(SQLiteDatabase db, Context context) {
        try {
            InputStream inputStream;
            AssetManager am = context.getAssets();
            inputStream = am.open("Seed/location2014.csv");
            // The file is decoded as ISO-8859-1, so it must be saved in that charset for non-ASCII
            // names to read correctly.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-1");
            CSVReader reader = new CSVReader(inputStreamReader);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updatedOn = null;
            String record[];
            int count = 0;
            while ((record = reader.readNext()) != null) {
                Location2 location2;
                // The first row seeds updatedOn so that the comparison below always has a value to
                // parse.
                if (TextUtils.isEmpty(updatedOn)) {
                    updatedOn = record[6];
                }
                location2 = new Location2(
                                            record[0],
                                            null,
                                            record[1],
                                            record[2],
                                            record[3],
                                            record[4],
                                            Integer.parseInt(record[5])
                                        );

                // Any value above zero marks the row as deleted, so "1" deletes and "0" saves. A
                // non-numeric value throws NumberFormatException, which neither catch clause
                // handles.
                location2.deleted = Integer.parseInt(record[7]) > 0;
                // keep the latest update time seen so far
                if (sdf.parse(updatedOn).before(sdf.parse(record[6])))
                    updatedOn = record[6];
                // flagged rows are removed, the rest are saved
                if (location2.deleted) {
                    // deleteLocation also removes any my_places entries whose place_id equals this
                    // location id.
                    LocationTable.deleteLocation(db, location2);
                } else {
                    // saveLocation updates the row with this id and inserts only when no row
                    // matched, so running the import again overwrites rows instead of duplicating
                    // them.
                    LocationTable.saveLocation(db, location2);
                }
                count++;
            }
            // Only strictly later times replace updatedOn, so rows timed 10:00, 09:00 and 11:30 on
            // the same day leave it at 11:30. An empty file leaves it null, and null is what gets
            // saved. A ParseException on any row jumps to the catch, which skips the remaining
            // rows and this stamp; rows handled before it are not undone here.
            UpdatedOnTable.saveUpdatedOn(
                db,
                new ImportStamp(
                    "location",
                    updatedOn,
                    updatedOn
                )
            );
            Log.i(TAG, "Processed " + count + " location imports");
            inputStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening the writable database makes DatabaseHelper run onCreate or onUpgrade when needed, so
     * the first call builds the tables and loads the seed data.
     */
    public static void openDatabase(Context context){
        DatabaseHelper.getInstance(context).getWritableDatabase();
    }
    
    /**
     * Follows the same flow as importLocations over places2014.csv, but with a different layout:
     * columns 0 to 4 and 7 to 9 go to the Place constructor in that order, column 5 is the update
     * time and column 6 is the deleted flag.
     */
    public static void importPlaces(SQLiteDatabase db, Context context) {
        try {
            InputStream inputStream;
            AssetManager am = context.getAssets();
            inputStream = am.open("Seed/places2014.csv");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-1");
            CSVReader reader = new CSVReader(inputStreamReader);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updatedOn = null;
            String record[];
            int count = 0;
            while ((record=reader.readNext())!=null) {
                Place place;
                if (TextUtils.isEmpty(updatedOn)) {
                    updatedOn = record[5];
                }
                place = new Place(
                        record[0],
                        record[1],
                        record[2],
                        record[3],
                        record[4],
                        record[7],
                        record[8],
                        record[9]
                );
                // deleted carries the column-6 flag, which selects deletion below.
                place.deleted = Integer.parseInt(record[6]) > 0;
                // keep the latest update time seen so far
                if (sdf.parse(updatedOn).before(sdf.parse(record[5])))
                    updatedOn = record[5];
                // flagged rows are removed, the rest are saved
                if (place.deleted) {
                    PlacesTable.deletePlace(db, place);
                } else {
                    PlacesTable.savePlace(db, place);
                }
                count++;
            }
            UpdatedOnTable.saveUpdatedOn(
                    db,
                    new ImportStamp(
                            "places",
                            updatedOn,
                            updatedOn
                    )
            );
            Log.i(TAG, "Processed " + count + " place imports");
            inputStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the places layout for the update time and the flag, in columns 5 and 6. Columns 0 to 4
     * go to the Item constructor in order, matching the argument order getEvent uses: id, name,
     * description, date_time, location_id.
     */
    public static void importEvents(SQLiteDatabase db, Context context) {
        try {
            InputStream inputStream;
            AssetManager am = context.getAssets();
            inputStream = am.open("Seed/events2014.csv");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-1");
            CSVReader reader = new CSVReader(inputStreamReader);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updatedOn = null;
            String record[];
            int count = 0;
            while ((record=reader.readNext())!=null) {
                if (TextUtils.isEmpty(updatedOn)) {
                    updatedOn = record[5];
                }
                Item item = new Item(
                        record[0],
                        record[1],
                        record[2],
                        record[3],
                        record[4]
                );
                // deleted carries the column-6 flag, which selects deletion below.
                item.deleted = Integer.parseInt(record[6]) > 0;
                // keep the latest update time seen so far
                if (sdf.parse(updatedOn).before(sdf.parse(record[5])))
                    updatedOn = record[5];
                // flagged rows are removed, the rest are saved
                if (item.deleted) {
                    EventTable.deleteEvent(db, item);
                } else {
                    EventTable.saveEvent(db, item);
                }
                count++;
            }
            UpdatedOnTable.saveUpdatedOn(
                    db,
                    new ImportStamp(
                            "event",
                            updatedOn,
                            updatedOn
                    )
            );
            Log.i(TAG, "Processed " + count + " event imports");
            inputStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
