/*
 * Robolectric tests that drive the real main activity. Each test seeds data, saves some favorites,
 * opens a screen from the left menu and then inspects that screen's GoogleMap directly: its
 * markers, info window adapter, click listener, location source and camera target. Marker colour
 * is judged from one pixel of each marker's icon bitmap. Location fixes go in through the shadowed
 * LocationManager. Each step that posts work is followed by idling the main looper, so the screen
 * has reacted before the asserts run.
 */
package com.pelrotro.iitf2013.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelrotro.iitf2013.AppTestBase;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.model.Favorite;
import com.pelrotro.iitf2013.model.Place;
import com.pelrotro.iitf2013.ui.placepicker.PlacePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Maps and Venue Reach screens, opened from the left menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreensTest extends AppTestBase {
    /**
     * The exact ARGB value that isRed compares one icon pixel against.
     */
    private static final int RED = 0xFFD32F2F;

    private void save(String id, int type) {
        // The favorite uses the id both as its id and as its second field; type 0 is the kind that
        // later turns a hall red, while types 1 and 2 are saved as well but do not.
        MyPlacesTable.saveMyPlace(new Favorite(id, id, type), context);
    }

    /** Opens the left menu with the action bar button and clicks the row with this text. */
    private Fragment openFromLeftMenu(MainScreenActivity activity, String row) {
        // Idling right after the click lets the menu open before its list is looked up.
        activity.findViewById(R.id.item1).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.menu_left_frame).findViewById(android.R.id.list);
        // The row position is taken from the menu's string array, so this relies on the list
        // showing rows in that array's order; an unknown text gives -1.
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.left_menu_items)).indexOf(row);
        // getChildAt only sees rows that are currently laid out, so the row must be on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), while the map has fewer markers than
     * expected, idling the looper each time. The loop stops as soon as the count is reached or
     * passed, so the assert fails both on too few and on too many markers.
     */
    private GoogleMap mapOf(Fragment screen, int frame, int markers) throws InterruptedException {
        GoogleMap map = ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(frame)).getMap();
        for (int i = 0; i < 200 && map.markers.size() < markers; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(markers, map.markers.size());
        return map;
    }

    private Marker marker(GoogleMap map, String title) {
        for (Marker m : map.markers) {
            if (m.title.equals(title)) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private static boolean isRed(Marker m) {
        // Samples the pixel two columns from the left edge, halfway down the icon; a marker counts
        // as red only on an exact match.
        return m.icon.bitmap.getPixel(2, m.icon.bitmap.getHeight() / 2) == RED;
    }

    private static Location fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamps the fix with the current elapsed-realtime clock, so it carries a present time
        // rather than zero.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private Fragment openMaps(LocationManager lm) {
        // GPS is enabled before the screen is opened, so it is already on when the screen starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return openFromLeftMenu(startMainScreen(), "Maps");
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void mapsShowsSavedStallsAndFollowsLocation() throws Exception {
        seedSyncedToday();
        save("P-2", 0);
        save("P-3", 0);
        LocationManager lm = context.getSystemService(LocationManager.class);
        Fragment screen = openMaps(lm);
        // Six markers are expected on the Maps screen once the seeded data has loaded.
        GoogleMap map = mapOf(screen, R.id.map_frame, 6);
        // Opening Maps shows an interstitial whose content is a single TextView, checked on the
        // next lines.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Ad", ((TextView) ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getText());

        Marker hall1 = marker(map, "Hall 1");
        // Hall 1 holds the two saved stalls and is red; Hall 2 holds none.
        assertTrue(isRed(hall1));
        assertFalse(isRed(marker(map, "Hall 2")));
        View window = map.infoWindowAdapter.getInfoContents(hall1);
        assertEquals("Hall 1", text(window, R.id.header));
        assertEquals("Handlooms and textiles", text(window, R.id.info));
        String places = text(window, R.id.my_places);
        // Each stall name ends in a newline; contains() leaves their order open, and the full text
        // is the failure message.
        assertTrue(places, places.contains("Bharat Handlooms\n") && places.contains("Rajasthan Textiles\n"));

        map.infoWindowClickListener.onInfoWindowClick(hall1);
        shadowOf(getMainLooper()).idle();
        // Clicking the info window opens a picker listing the hall's saved stalls.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, rows.getAdapter().getCount());
        // The row order is not fixed, so the row of "Rajasthan Textiles" is found: row 0 if it is
        // first, otherwise row 1, since there are just two rows.
        int row = rows.getAdapter().getItem(0).equals("Rajasthan Textiles") ? 0 : 1;
        PlacePickerDialog.newInstance("My Places:-", PlacesTable.getAllPlaces(context)); // another picker since
        rows.performItemClick(rows.getChildAt(row), row, row);
        shadowOf(getMainLooper()).idle();
        // The picked stall starts an activity; that intent is used to build StallInfo so its name
        // field can be checked.
        Intent intent = shadowOf(screen.getActivity()).getNextStartedActivity();
        StallInfo info = Robolectric.buildActivity(StallInfo.class, intent).setup().get();
        assertEquals("Rajasthan Textiles", ((TextView) info.findViewById(R.id.name)).getText().toString());

        // The toggle switches the map's location source to a LocationTracker, so a simulated GPS
        // fix at 28.6, 77.2 then moves the camera target there.
        screen.getView().findViewById(R.id.toggleButton1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(map.locationSource instanceof LocationTracker);
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 28.6, 77.2));
        shadowOf(getMainLooper()).idle();
        assertEquals(28.6, map.cameraTarget.latitude, 1e-9);
        assertEquals(77.2, map.cameraTarget.longitude, 1e-9);
    }

    /** Only halls holding a saved stall are red; an info window lists at most five stalls, the picker all. */
    @Test
    public void redMarkersAndFiveStallCap() throws Exception {
        // Q-5 to Q-8 are four more stalls in hall H-1, each saved. With P-2 and P-3 that gives
        // Hall 1 six saved stalls, matching the picker count asserted below. P-4 is saved as type
        // 0, F-1 as type 1 and E-1 as type 2.
        seedSyncedToday();
        for (int i = 5; i <= 8; i++) {
            PlacesTable.savePlace(new Place("Q-" + i, "Stall " + i, "", "S-" + i, "H-1", "", "", ""), context);
            save("Q-" + i, 0);
        }
        save("P-2", 0);
        save("P-3", 0);
        save("P-4", 0);
        save("F-1", 1);
        save("E-1", 2);
        Fragment screen = openMaps(context.getSystemService(LocationManager.class));
        GoogleMap map = mapOf(screen, R.id.map_frame, 6);
        assertTrue(isRed(marker(map, "Hall 1")));
        assertTrue(isRed(marker(map, "Hall 3")));
        assertFalse("only an event is saved there", isRed(marker(map, "Hall 2")));
        assertFalse("a saved food stall", isRed(marker(map, "Punjabi Dhaba")));

        View window = map.infoWindowAdapter.getInfoContents(marker(map, "Hall 1"));
        // The list text ends in a newline, and split drops the trailing empty string, so five
        // stalls give exactly five parts.
        assertEquals(5, text(window, R.id.my_places).split("\n").length);
        window = map.infoWindowAdapter.getInfoContents(marker(map, "Hall 2"));
        // A hall with no saved stall hides both the heading and the stall list.
        assertEquals(View.GONE, window.findViewById(R.id.place_header).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.my_places).getVisibility());

        map.infoWindowClickListener.onInfoWindowClick(marker(map, "Hall 2"));
        shadowOf(getMainLooper()).idle();
        // No picker opens for Hall 2, so the latest dialog is still the ad, which is not an
        // AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        map.infoWindowClickListener.onInfoWindowClick(marker(map, "Hall 1"));
        shadowOf(getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, picker.getListView().getAdapter().getCount());
        // The negative button closes the picker without opening any stall.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals(null, shadowOf(screen.getActivity()).getNextStartedActivity());
    }

    @Test
    public void backToMapsKeepsOneMapInItsFrame() throws Exception {
        seedSyncedToday();
        MainScreenActivity activity = startMainScreen();
        Fragment screen = openFromLeftMenu(activity, "Maps");
        mapOf(screen, R.id.map_frame, 6);
        openFromLeftMenu(activity, "Venue Reach");
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertSame(screen, activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame));
        assertEquals(1, ((ViewGroup) screen.getView().findViewById(R.id.map_frame)).getChildCount());
        mapOf(screen, R.id.map_frame, 6);
    }

    @Test
    public void venueReachShowsDistanceAfterFix() throws Exception {
        seedSyncedToday();
        LocationManager lm = context.getSystemService(LocationManager.class);
        // Venue Reach is fed by the network provider, so that provider is the one enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Fragment screen = openFromLeftMenu(startMainScreen(), "Venue Reach");
        // Before any fix, the map has only the venue marker and the distance reads "N/A".
        GoogleMap map = mapOf(screen, R.id.map_venue_reach_frame, 1);
        assertTrue(isRed(marker(map, "Pragati Maidan")));
        TextView distance = (TextView) screen.getView().findViewById(R.id.distance);
        assertEquals("N/A", distance.getText().toString());

        // 0.01 degrees of latitude north of the venue: about 1.11 km.
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 28.626888, 77.243321));
        // The fix adds a second marker, "You are here", next to the venue marker.
        mapOf(screen, R.id.map_venue_reach_frame, 2);
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("1\\.10\\d* Km"));
        assertFalse(isRed(marker(map, "You are here")));

        // Six seconds pass on the main looper's clock before the second fix, so anything the
        // screen has scheduled in that span runs first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        // This fix is 0.01 degrees further north, 0.02 degrees from the venue in all, so the
        // distance roughly doubles to the "2.21" asserted below.
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 28.636888, 77.243321));
        shadowOf(getMainLooper()).idle();
        map = mapOf(screen, R.id.map_venue_reach_frame, 2);
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("2\\.21\\d* Km"));
        // The count stays at two, so the user's marker was moved to the new latitude rather than a
        // third marker being added.
        assertEquals(28.636888, marker(map, "You are here").position.latitude, 1e-9);
    }
}
