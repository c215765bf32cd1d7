/*
 * Robolectric tests of the three detail screens. open() seeds the database and chooses the enabled
 * location provider before building a screen. markers() polls the main looper until the map holds
 * the expected markers, fix() advances the clock and feeds a simulated location, and meters()
 * builds the distance text a screen should show. The controller field keeps the last opened screen
 * so a test can pause and resume it.
 */
package com.pelrotro.iitf2013.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelrotro.iitf2013.AppTestBase;
import com.pelrotro.iitf2013.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stall, food and event detail screens, opened with the intents their lists send: fields,
 * map markers, the location-off prompt and the distance.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends AppTestBase {
    /**
     * Set by open(); only the last opened screen's controller is kept, and the pause and resume
     * step relies on it being that screen.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Provider name that fix() puts on its locations; null when no provider is on.
     */
    private String provider;

    /** Turns on this location provider alone, or none for null; fix() gives its fixes. */
    private void enable(String provider) {
        this.provider = provider;
        // Both providers are set on each call, so a provider enabled earlier is turned off again
        // unless it is the one named.
        for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(p, p.equals(provider));
        }
    }

    private Activity open(Class<? extends Activity> cls, String id, String provider) {
        seedSyncedToday();
        enable(provider);
        // The extra name depends on the screen: placeId for StallInfo, eventId for EventInfo and
        // locationId for FoodOrLocationInfo.
        String extra = cls == StallInfo.class ? "placeId" : cls == EventInfo.class ? "eventId" : "locationId";
        // setup() takes the activity through create, start and resume, so start-up work such as
        // the location-off prompt has run when it returns.
        controller = Robolectric.buildActivity(cls, new Intent(context, cls).putExtra(extra, id)).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the marker tasks until the map holds count markers, the last one at lat. */
    private static GoogleMap markers(Activity activity, int count, double lat) throws InterruptedException {
        GoogleMap map = ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        // Polls up to 100 times, 50 ms apart (about five seconds): sleeps let the marker tasks
        // finish and idling delivers their results. Checking the last marker's latitude, not only
        // the count, tells a moved user marker from its old position.
        for (int i = 0; i < 100 && (map.markers.size() != count
                || map.markers.get(count - 1).position.latitude != lat); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(count, map.markers.size());
        // A delta of 0 demands the exact latitude.
        assertEquals(lat, map.markers.get(count - 1).position.latitude, 0);
        return map;
    }

    /** The marker's icon is the marker layout with its label drawn in. */
    private static void assertMarker(Activity activity, Marker marker, String label) {
        assertEquals(label, marker.getTitle());
        // A fresh marker layout measured with 0 specs (unspecified, size 0) gives the width
        // without a label; a wider icon means the label text was drawn in.
        View empty = LayoutInflater.from(activity).inflate(R.layout.custom_marker_layout, null);
        empty.measure(0, 0);
        assertTrue(marker.icon.bitmap.getWidth() > empty.getMeasuredWidth());
    }

    /** Gives a fix of the enabled provider 6 s after the last one (updates are asked for every 5 s). */
    private Location fix(double lat, double lng) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A 10 m accuracy, with time and elapsed realtime taken from the current clocks, keeps the
        // fix current for the screen.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The simulated location goes to every listener registered for the provider's name, then
        // idling runs the screen's callback.
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
        return location;
    }

    private static String meters(Location user, LatLng place) {
        // Builds the expected text from the float that distanceTo returns plus " meters"; for
        // example, a distance of 812.5 gives "812.5 meters".
        Location to = new Location("place");
        to.setLatitude(place.latitude);
        to.setLongitude(place.longitude);
        return user.distanceTo(to) + " meters";
    }

    @Test
    public void stallShowsFieldsAndMarkerAndOpensItsHall() throws Exception {
        // P-3 sits in Hall 1, whose marker latitude is 28.61755. The stall has no contact data, so
        // the three default texts show.
        Activity stall = open(StallInfo.class, "P-3", LocationManager.NETWORK_PROVIDER);
        assertEquals("Rajasthan Textiles", text(stall, R.id.name));
        assertEquals("S-105", text(stall, R.id.stall_num));
        assertEquals("Hall 1", text(stall, R.id.hall_num));
        assertEquals("Block prints and bandhani", text(stall, R.id.description));
        assertEquals("Contact person data not available.", text(stall, R.id.cont_name));
        assertEquals("Contact number not available.", text(stall, R.id.cont_number));
        assertEquals("Contact email not available.", text(stall, R.id.cont_email));
        assertMarker(stall, markers(stall, 1, 28.61755).markers.get(0), "Hall 1");

        // The hall button must start HallLayout with the hall's id and name as extras.
        stall.findViewById(R.id.hall_layout_button).performClick();
        Intent hall = shadowOf(stall).getNextStartedActivity();
        assertEquals(HallLayout.class.getName(), hall.getComponent().getClassName());
        assertEquals("H-1", hall.getStringExtra("locationId"));
        assertEquals("Hall 1", hall.getStringExtra("locationName"));
    }

    @Test
    public void foodShowsSplitDescriptionAndMarker() throws Exception {
        // F-1's description is split into the description, stall F-12 and Hall 1; F-3 has no stall
        // or hall part, so both of those views are gone.
        Activity food = open(FoodOrLocationInfo.class, "F-1", LocationManager.NETWORK_PROVIDER);
        assertEquals("Punjabi Dhaba", text(food, R.id.name));
        assertEquals("North Indian thalis", text(food, R.id.description));
        assertEquals("F-12", text(food, R.id.stall_num));
        assertEquals("Hall 1", text(food, R.id.hall_num));
        assertMarker(food, markers(food, 1, 28.61721).markers.get(0), "Punjabi Dhaba");
        Activity plain = open(FoodOrLocationInfo.class, "F-3", LocationManager.NETWORK_PROVIDER);
        assertEquals("Coffee and snacks", text(plain, R.id.description));
        assertEquals(View.GONE, plain.findViewById(R.id.stall_num).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.hall_num).getVisibility());
    }

    @Test
    public void eventShowsFieldsAndMarker() throws Exception {
        Activity event = open(EventInfo.class, "E-2", LocationManager.NETWORK_PROVIDER);
        assertEquals("Craft Workshop", text(event, R.id.name));
        // The event's time shows in 12-hour form with AM or PM, followed by the day, month and
        // year.
        assertEquals("12:30 PM, 18 Nov 2014", text(event, R.id.date_time));
        assertEquals("Hall 1", text(event, R.id.hall_num));
        assertEquals("Learn block printing", text(event, R.id.description));
        assertMarker(event, markers(event, 1, 28.61755).markers.get(0), "Hall 1");
    }

    @Test
    public void locationOffPromptsAndOkOpensLocationSettings() throws Exception {
        // Each screen opens with no provider on. The loop opens the stall, food and event screens
        // in turn and checks each prompt right after its screen opens.
        Activity[] screens = {open(StallInfo.class, "P-1", null), null, null};
        for (int n = 0; n < 3; n++) {
            if (n > 0) {
                screens[n] = n == 1 ? open(FoodOrLocationInfo.class, "F-2", null) : open(EventInfo.class, "E-2", null);
            }
            // The latest dialog is the prompt of the screen just opened.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            assertEquals("Location Services Not Active", shadowOf(prompt).getTitle().toString());
            // OK must start the system's location source settings screen.
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                    shadowOf(screens[n]).getNextStartedActivity().getAction());
        }
        // Turned on in the settings, but the screens have not resumed: they asked for no fixes.
        enable(LocationManager.NETWORK_PROVIDER);
        // No screen asked for updates, so none gets this fix: each keeps N/A, one place marker,
        // and zoom 15.
        fix(28.6172, 77.2421);
        double[] places = {28.61642, 28.6159, 28.61755};
        for (int n = 0; n < 3; n++) {
            assertEquals("N/A", text(screens[n], R.id.distance));
            assertEquals(15f, markers(screens[n], 1, places[n]).cameraZoom, 0f);
        }
    }

    @Test
    public void firstFixFramesBothPointsLaterFixesMoveTheUserMarkerAResumeFramesAgain() throws Exception {
        Activity[] screens = {open(StallInfo.class, "P-1", LocationManager.NETWORK_PROVIDER), null, null};
        for (int n = 0; n < 3; n++) {
            if (n > 0) {
                screens[n] = n == 1 ? open(FoodOrLocationInfo.class, "F-2", LocationManager.NETWORK_PROVIDER) : open(EventInfo.class, "E-3", LocationManager.NETWORK_PROVIDER);
            }
            Activity screen = screens[n];
            // Place latitudes are 28.61642 for P-1, 28.6159 for F-2 and 28.61538 for E-3; before
            // any fix the distance shows N/A.
            LatLng place = markers(screen, 1, n == 0 ? 28.61642 : n == 1 ? 28.6159 : 28.61538).markers.get(0).position;
            assertEquals("N/A", text(screen, R.id.distance));

            // n / 1000 gives each round its own latitudes, for example 28.611 on the food screen,
            // so the marker check sees this round's fix.
            Location first = fix(28.6100 + n / 1000.0, 77.2400);
            GoogleMap map = markers(screen, 2, first.getLatitude());
            assertMarker(screen, map.markers.get(1), "You are here");
            LatLng framed = map.cameraTarget;
            // The first fix frames both points. For the stall, the camera target latitude is
            // (28.61642 + 28.61) / 2 = 28.61321.
            assertEquals((place.latitude + first.getLatitude()) / 2, framed.latitude, 1e-9);
            assertEquals(meters(first, place), text(screen, R.id.distance));

            // A later fix moves only the user marker and updates the distance; the camera stays
            // where the first fix put it.
            Location later = fix(28.6160 + n / 1000.0, 77.2440);
            markers(screen, 2, later.getLatitude());
            assertEquals("the user marker moved, the place marker stayed", place, map.markers.get(0).position);
            assertEquals(meters(later, place), text(screen, R.id.distance));
            assertNotEquals(meters(first, place), text(screen, R.id.distance));
            assertEquals("a later fix leaves the camera", framed, map.cameraTarget);

            // After a pause and resume, the next fix counts as a first fix again and reframes both
            // points.
            controller.pause().resume();
            Location resumed = fix(28.6200 + n / 1000.0, 77.2400);
            markers(screen, 2, resumed.getLatitude());
            assertEquals("framed again", (place.latitude + resumed.getLatitude()) / 2, map.cameraTarget.latitude, 1e-9);
            assertEquals(meters(resumed, place), text(screen, R.id.distance));
        }
    }

    @Test
    public void gpsAloneGivesTheDistanceWithoutThePrompt() throws Exception {
        Class<?>[] screens = {StallInfo.class, FoodOrLocationInfo.class, EventInfo.class};
        String[] ids = {"P-1", "F-2", "E-3"};
        for (int n = 0; n < 3; n++) {
            Activity screen = open(screens[n].asSubclass(Activity.class), ids[n], LocationManager.GPS_PROVIDER);
            // GPS on with network off shows no prompt, and the first fix yields the distance to
            // the place marker at index 0.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            Location user = fix(28.6100, 77.2400);
            assertEquals(meters(user, markers(screen, 2, user.getLatitude()).markers.get(0).position),
                    text(screen, R.id.distance));
        }
    }
}
