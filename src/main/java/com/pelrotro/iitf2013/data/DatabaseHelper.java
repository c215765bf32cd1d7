/*
 * Holds one process-wide SQLiteOpenHelper for a versioned database file. When the file is first
 * created, it builds every table and loads the seed CSV data through DBUtils.
 */
package com.pelrotro.iitf2013.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.database.UpdatedOnTable;

public class DatabaseHelper extends SQLiteOpenHelper {


	private static DatabaseHelper instance = null;

    private Context appContext;

	private DatabaseHelper(Context context){
		super(context, "IITF2013.db", null, 2);
        this.appContext = context;
	}

	public static synchronized DatabaseHelper getInstance(Context appContext){
		if (instance == null)
	    {
			// The application context is stored instead of the caller's, so the singleton does not
			// hold on to a short-lived component.
			instance = new DatabaseHelper(appContext.getApplicationContext());
	    }

	    return instance;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		PlacesTable.createTable(db);
        LocationTable.createTable(db);
        MyPlacesTable.createTable(db);
        UpdatedOnTable.createTable(db);
        EventTable.createTable(db);
        // The db passed in is used instead of getWritableDatabase, because calling that from
        // inside onCreate is rejected as a recursive open.
        DBUtils.importLocations(db, appContext);
        DBUtils.importPlaces(db, appContext);
        DBUtils.importEvents(db, appContext);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w(DatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

        // Only an old version of 1 changes anything: the event table is dropped and recreated,
        // which loses its rows. Other tables are left untouched.
        switch (oldVersion) {
            case 1:
                EventTable.upgradeTable(db, oldVersion, newVersion);
                break;
        }

	}
}
