/*
 * Tests seeding from the bundled assets and the three sync tasks run against SyncServer. It checks
 * row counts after the first open, the default event description, the request URL, a full sync on
 * resume that also drops favorites of deleted events, the rebuild after deleteAll, and the update
 * stamps on the no-change and retry paths. Each test first calls DBUtils.openDatabase, which the
 * first test shows seeds every table.
 */
package com.pelrotro.iitf2013.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelrotro.iitf2013.AppTestBase;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.database.UpdatedOnTable;
import com.pelrotro.iitf2013.model.Favorite;
import com.pelrotro.iitf2013.model.ImportStamp;
import com.pelrotro.iitf2013.model.Item;
import com.pelrotro.iitf2013.parser.EventParserTask;
import com.pelrotro.iitf2013.parser.LocationParserTask;
import com.pelrotro.iitf2013.parser.PlaceParserTask;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import syncserver.SyncServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric so each test gets the app, database and main looper that AppTestBase resets.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedAndSyncTest extends AppTestBase {

    /**
     * Uses the JVM's clock in the same yyyy-MM-dd HH:mm:ss form as the stamps, so two such strings
     * compare in time order with compareTo.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @Test
    public void firstOpenSeedsEveryTableFromTheAssets() {
        DBUtils.openDatabase(context);

        // Expected seed counts are three halls (type 0), three food locations (type 1), four
        // stalls and three events; P-2 is also checked for its stall number.
        assertEquals(3, LocationTable.getTypeZeroLocations(context).size());
        assertEquals(3, LocationTable.getTypeOneLocations(context).size());
        assertEquals(4, PlacesTable.getAllPlaces(context).size());
        assertEquals(3, EventTable.getAllEvents(context).size());
        assertEquals("S-101", PlacesTable.getPlace("P-2", context).stallNumber);
    }

    @Test
    public void anEventSavedWithoutDescriptionListsWithTheDefaultText() {
        DBUtils.openDatabase(context);
        // The event is saved with a null description; the default text must appear when the events
        // are read back.
        EventTable.saveEvent(new Item("E-9", "Talk", null, "2014-11-19 10:00:00", "H-1"), context);
        Item talk = null;
        // Keeps the listed item whose id is E-9; if none is listed, talk stays null.
        for (Object event : EventTable.getAllEvents(context)) {
            talk = "E-9".equals(((Item) event).id) ? (Item) event : talk;
        }
        assertEquals("No description available for this item.", talk.description);
    }

    @Test
    public void syncKeepsTheAccountOutOfTheUrl() {
        DBUtils.openDatabase(context);
        for (Object task : new Object[]{new PlaceParserTask(context, "0"), new LocationParserTask(context, "0"),
                new EventParserTask(context, "0")}) {
            // Reads each task's private url field by reflection. It must carry the timestamp
            // passed to the constructor, here timestamp=0, and contain neither of the account
            // words.
            String url = ReflectionHelpers.getField(task, "url");
            assertTrue(url, url.contains("timestamp=0") && !url.contains("password") && !url.contains("username"));
        }
    }

    @Test
    public void resumeBringsTheServersChangesIntoTheDatabase() throws Exception {
        DBUtils.openDatabase(context);
        // A type 2 favorite for E-3, an event that the server's changes delete, so its removal
        // from My Places can be checked.
        MyPlacesTable.saveMyPlace(new Favorite("Business Meet", "E-3", 2), context);
        // With the server stopped, the sync the main screen starts cannot finish, so the indicator
        // is still visible on the next line.
        SyncServer.stop();
        MainScreenActivity activity = startMainScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_load_progress).getVisibility());

        SyncServer.start();
        waitForSync(activity);

        // P-9 and the new F-1 description arrive only from the server; the description keeps the
        // name**stall**hall form that the food screens split.
        assertEquals("Assam Tea House", PlacesTable.getPlace("P-9", context).name);
        assertEquals("Thalis and lassi**F-14**Hall 1", LocationTable.getLocation("F-1", context).description);
        assertNull(EventTable.getEvent("E-3", context));
        assertNull("a deleted event leaves My Places", MyPlacesTable.getMyPlace("E-3", context));
        // Only the first ten characters, the date, are compared, because the stamps hold a time
        // the test cannot predict.
        String today = now().substring(0, 10);
        for (String table : new String[]{"places", "location", "event"}) {
            ImportStamp stamp = UpdatedOnTable.getUpdatedOn(table, context);
            assertTrue(table, stamp.updatedOn.startsWith(today) && stamp.checkedOn.startsWith(today));
        }
    }

    @Test
    public void deleteAllRebuildsEveryTableFromTheAssets() {
        DBUtils.openDatabase(context);
        // One stall is deleted and one favorite saved first; after deleteAll the stall is back
        // from the assets and My Places is empty.
        PlacesTable.deletePlace(PlacesTable.getPlace("P-1", context), context);
        MyPlacesTable.saveMyPlace(new Favorite("Bharat Handlooms", "P-2", 0), context);

        DBUtils.deleteAll(context);

        assertNotNull(PlacesTable.getPlace("P-1", context));
        assertTrue(MyPlacesTable.getAllMyPlaces(context).isEmpty());
        assertEquals(3, EventTable.getAllEvents(context).size());
    }

    @Test
    public void stampsErrorOneAndRetries() throws Exception {
        DBUtils.openDatabase(context);
        // The stamp of each table is the newest timestamp of its seed rows, wherever it stands.
        assertEquals("2014-10-12 16:40:00", UpdatedOnTable.getUpdatedOn("places", context).updatedOn);
        assertEquals("2014-10-20 18:45:00", UpdatedOnTable.getUpdatedOn("location", context).checkedOn);
        assertEquals("2014-10-15 09:00:00", UpdatedOnTable.getUpdatedOn("event", context).updatedOn);

        final List<String> done = new ArrayList<String>();
        // Collects every place.table.parsed broadcast, which the place task sends when it reports
        // done.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                done.add(intent.getAction());
            }
        }, new IntentFilter("place.table.parsed"));

        // Nothing newer on the server: error 1 reports done and only checked_on moves.
        SyncServer.start();
        // checkedFrom is both the timestamp sent to the server and the lower bound the new
        // checkedOn must reach.
        String checkedFrom = now();
        // run() executes the task on the test thread; idling the main looper then delivers the
        // local broadcast to the receiver.
        new PlaceParserTask(context, checkedFrom).run();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, done.size());
        ImportStamp stamp = UpdatedOnTable.getUpdatedOn("places", context);
        assertEquals("2014-10-12 16:40:00", stamp.updatedOn);
        // A string comparison of equal-format stamps, so checkedOn must be the same second as
        // checkedFrom or later.
        assertTrue(stamp.checkedOn.compareTo(checkedFrom) >= 0);
        // No place newer than now was taken, so the server's P-9 is still absent.
        assertNull(PlacesTable.getPlace("P-9", context));

        // Server unreachable: the task gives up after ten tries and still reports done.
        SyncServer.stop();
        PlaceParserTask task = new PlaceParserTask(context, "0");
        // Ten failed runs leave the count at 1, so the task has not given up; the eleventh run
        // makes it report done and brings the count to 2.
        for (int i = 0; i < 10; i++) {
            task.run();
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(1, done.size());
        task.run();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, done.size());
        // A sync that never reached the server leaves updatedOn at the seed value.
        assertEquals("2014-10-12 16:40:00", UpdatedOnTable.getUpdatedOn("places", context).updatedOn);
    }
}
