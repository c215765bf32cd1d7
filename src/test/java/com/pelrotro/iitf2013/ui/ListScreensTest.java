/*
 * Robolectric tests of the four list screens and their adapters, inside a main screen whose tables
 * are seeded and stamped as synced today. Helpers open a screen from the left menu, lay a list out
 * at a fixed size so its rows exist, read row texts, type into the search field and open a card's
 * info screen. settle() advances the main looper so card animations finish between steps. touch()
 * and pinch() build raw MotionEvents to zoom and drag the hall layout image.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.view.*;
import android.widget.*;

import com.pelrotro.iitf2013.AppTestBase;
import com.pelrotro.iitf2013.R;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.pelrotro.iitf2013.adapter.FoodListAdapter;
import com.pelrotro.iitf2013.adapter.SpecialEventsAdapter;
import com.pelrotro.iitf2013.adapter.StallListAdapter;
import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.MyPlacesTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.model.Favorite;
import com.pelrotro.iitf2013.model.Item;
import com.pelrotro.iitf2013.model.Location2;
import com.pelrotro.iitf2013.model.Place;
import com.pelrotro.iitf2013.utils.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search stalls, search food, special events and floor plans, opened from the left menu. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestBase {
    /**
     * Started fresh before each test by start().
     */
    private MainScreenActivity activity;

    @Before
    public void start() {
        // Today's stamps keep the lists at the asset rows, because no sync starts.
        seedSyncedToday();
        activity = startMainScreen();
    }

    /** Opens the left menu from the action bar and clicks its row. */
    private ListView openFromLeftMenu(int row, int listId) {
        // item1 opens the left menu. The row number selects the screen: 1 for stalls, 3 for
        // events, 5 for food and 6 for floor plans.
        activity.findViewById(R.id.item1).performClick();
        shadowOf(getMainLooper()).idle();
        ListView menu = ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.menu_left_frame)).getListView();
        // getView builds the row view passed with the click, since the menu list may not have laid
        // out its own children yet.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        settle();
        return (ListView) activity.findViewById(listId);
    }

    /** Each shown row's texts, joined with "|". */
    private List<String> rows(ListView list, int... ids) {
        // A fixed 480 by 2000 layout gives the list room to create a child view for each seeded
        // row, which getChildCount then counts.
        layout(list, 480, 2000);
        settle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringJoiner row = new StringJoiner("|");
            for (int id : ids) {
                row.add(text(list.getChildAt(i), id));
            }
            texts.add(row.toString());
        }
        return texts;
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        settle();
    }

    /** Opens the card in the given row and clicks its info button. */
    private Intent openInfo(ListView list, int row) {
        // Clicking the title expands the card, and settle() lets that finish before the info
        // button inside the content is clicked.
        list.getChildAt(row).findViewById(R.id.title).performClick();
        settle();
        list.getChildAt(row).findViewById(R.id.stall_info_button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchStallListsSortedStallsFiltersAndOpensStallInfo() {
        // Stalls are listed in name order. "KASH" keeps only Kashmir Crafts whatever the case, and
        // clearing the text brings back all four.
        ListView list = openFromLeftMenu(1, R.id.StallList);
        assertEquals(Arrays.asList("Bharat Handlooms|S-101|Hall 1", "Green Tech Pumps|S-310|Hall 3",
                "Kashmir Crafts|S-201|Hall 2", "Rajasthan Textiles|S-105|Hall 1"),
                rows(list, R.id.title, R.id.stall, R.id.hall));
        type("KASH");
        assertEquals(Arrays.asList("Kashmir Crafts"), rows(list, R.id.title));
        assertStarts(openInfo(list, 0), StallInfo.class, "placeId", "P-1");
        // The expanded card's content shows the stall's description.
        assertEquals("Papier-mache and carpets", text(list.getChildAt(0), R.id.description));
        type("");
        assertEquals(4, rows(list, R.id.title).size());
    }

    @Test
    public void searchFoodShowsStallAndHallFromDescription() {
        ListView list = openFromLeftMenu(5, R.id.FoodStallList);
        // Stall and hall come from the description; Coffee Point has neither, so both show empty.
        // Row 2, Punjabi Dhaba, is F-1.
        assertEquals(Arrays.asList("Chaat Corner|F-3|Hall 3", "Coffee Point||", "Punjabi Dhaba|F-12|Hall 1"),
                rows(list, R.id.title, R.id.stall, R.id.hall));
        assertStarts(openInfo(list, 2), FoodOrLocationInfo.class, "locationId", "F-1");
        assertEquals("North Indian thalis", text(list.getChildAt(2), R.id.description));
    }

    @Test
    public void specialEventsShowDateAndHallAndOpenEventInfo() {
        ListView list = openFromLeftMenu(3, R.id.SpecialEventsList);
        // Events are listed in name order, so the dates run backwards here.
        assertEquals(Arrays.asList("Business Meet|03:00 AM, 20 Nov 2014|Hall 3",
                "Craft Workshop|12:30 PM, 18 Nov 2014|Hall 1", "Folk Dance Evening|06:00 AM, 16 Nov 2014|Hall 2"),
                rows(list, R.id.title, R.id.date_and_time, R.id.where));
        assertStarts(openInfo(list, 1), EventInfo.class, "eventId", "E-2");
        // The add_place toggle saves the event to My Places under its name, and a second click
        // removes it.
        View toggle = list.getChildAt(1).findViewById(R.id.add_place);
        toggle.performClick();
        assertEquals("Craft Workshop", MyPlacesTable.getMyPlace("E-2", activity).name);
        toggle.performClick();
        assertNull(MyPlacesTable.getMyPlace("E-2", activity));
    }

    @Test
    public void floorPlansSearchesHallsAndShowsZoomableLayout() {
        ListView list = openFromLeftMenu(6, R.id.hall_layout_list);
        assertEquals(Arrays.asList("Hall 1", "Hall 2", "Hall 3"), rows(list, R.id.row_title));
        // "HALL" keeps all three and "2" keeps only Hall 2, so the search is a case-insensitive
        // substring match on the name.
        type("HALL");
        assertEquals(3, rows(list, R.id.row_title).size());
        type("2");
        assertEquals(Arrays.asList("Hall 2"), rows(list, R.id.row_title));
        // After filtering, position 0 is Hall 2, id H-2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertStarts(intent, HallLayout.class, "locationId", "H-2");
        assertEquals("Hall 2", intent.getStringExtra("locationName"));

        HallLayout layout = Robolectric.buildActivity(HallLayout.class, intent).setup().get();
        TouchImageView image = (TouchImageView) layout.findViewById(R.id.layoutImage);
        assertNotNull(image.getDrawable());
        // The view is laid out at 400 by 400 before the starting scale is read.
        layout(image, 400, 400);
        float scale = value(image, Matrix.MSCALE_X);
        pinch(image);
        assertTrue("a pinch zooms in", value(image, Matrix.MSCALE_X) > scale);
        float x = value(image, Matrix.MTRANS_X);
        // Pointer 0 moves from (200, 200) to (160, 160), so the x translation of the zoomed image
        // must drop by 40.
        touch(image, ACTION_DOWN, 200, 0, 1);
        touch(image, ACTION_MOVE, 160, 0, 1);
        touch(image, ACTION_UP, 160, 0, 1);
        assertEquals("a drag pans the zoomed image", x - 40, value(image, Matrix.MTRANS_X), 0.01);

        type("");
        // Unfiltered row 2 is Hall 3, which has no layout image: its screen hides the image and
        // shows the message as the second child of the parent layout.
        list.performItemClick(list.getChildAt(2), 2, 2);
        HallLayout none = Robolectric.buildActivity(HallLayout.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.imageViewLayout).getVisibility());
        View message = ((ViewGroup) none.findViewById(R.id.linearParentLayout)).getChildAt(1);
        assertEquals("No Layout available for this hall.", ((TextView) message).getText().toString());
    }

    @Test
    public void searchAndFoodDescriptionRules() {
        // Search looks at the shown name only, in any case; an empty or null search shows all.
        FoodListAdapter food = new FoodListAdapter(activity, LocationTable.getTypeOneLocations(activity));
        SpecialEventsAdapter events = new SpecialEventsAdapter(activity, EventTable.getAllEvents(activity));
        // "cOrNeR" matches only Chaat Corner; "Hall 1" matches nothing, even though it appears in
        // a description.
        assertEquals(1, filter(food, "cOrNeR"));
        assertEquals(0, filter(food, "Hall 1"));
        assertEquals(3, filter(food, null));
        assertEquals(1, filter(events, "WORKSHOP"));
        assertEquals("event ids are not searched", 0, filter(events, "E-1"));
        assertEquals(3, filter(events, ""));

        // The five descriptions cover name**stall**hall, no hall, an empty hall, no separator, and
        // single asterisks, which are not separators and leave the text whole.
        List<Location2> items = new ArrayList<>();
        for (String description : new String[]{"Juice**S-12**Hall 3", "Juice**S-12", "Juice**S-12**",
                "Juice", "Juice*S-6*Hall 2"}) {
            items.add(new Location2("F", null, "Food", description, "0", "0", 1));
        }
        FoodListAdapter adapter = new FoodListAdapter(activity, items);
        View header = null; // recycled: a row without stall or hall must clear them
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Passing the previous header back reuses one view for all five rows. For example,
            // after "Juice**S-12**Hall 3" the next row must show an empty hall.
            header = adapter.getTitleView(i, header, null);
            shown.add(text(adapter.getContentView(i, null, null), R.id.description) + "|"
                    + text(header, R.id.stall) + "|" + text(header, R.id.hall));
        }
        assertEquals(Arrays.asList("Juice|S-12|Hall 3", "Juice|S-12|", "Juice|S-12|", "Juice||",
                "Juice*S-6*Hall 2||"), shown);
    }

    @Test
    public void aRecycledCardShowsItsNewRowsSavedStateAndSavesNoOtherRow() {
        // For each adapter, row 1 is saved with the favorite type n: 0 for a stall, 1 for food, 2
        // for an event.
        List<Place> stalls = PlacesTable.getAllPlaces(activity);
        List<Location2> food = LocationTable.getTypeOneLocations(activity);
        List<Item> events = EventTable.getAllEvents(activity);
        ExpandableListItemAdapter[] adapters = {new StallListAdapter(activity, stalls),
                new FoodListAdapter(activity, food), new SpecialEventsAdapter(activity, events)};
        String[][] ids = {{stalls.get(0).id, stalls.get(1).id}, {food.get(0).id, food.get(1).id},
                {events.get(0).id, events.get(1).id}};
        for (int n = 0; n < 3; n++) {
            MyPlacesTable.saveMyPlace(new Favorite("Saved", ids[n][1], n), activity);
            // The card made for row 0 is recycled for row 1. Its toggle must show row 1 as saved,
            // and recycling must not save row 0.
            View card = adapters[n].getContentView(1, adapters[n].getContentView(0, null, null), null);
            assertTrue(((ToggleButton) card.findViewById(R.id.add_place)).isChecked());
            assertNull(MyPlacesTable.getMyPlace(ids[n][0], activity));
        }
    }

    private static int filter(BaseAdapter adapter, String text) {
        ((Filterable) adapter).getFilter().filter(text);
        // Idling the main looper delivers the filter's results to the adapter before the count is
        // read.
        shadowOf(getMainLooper()).idle();
        return adapter.getCount();
    }

    /** Runs the main looper past the cards' animations. */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void assertStarts(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params ask for.
        view.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(height, EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static float value(TouchImageView image, int index) {
        float[] values = new float[9];
        // getValues fills the 3 by 3 matrix row by row, so MSCALE_X is index 0 and MTRANS_X index
        // 2.
        image.getImageMatrix().getValues(values);
        return values[index];
    }

    /** Two fingers moving apart along the diagonal, then lifted. */
    private static void pinch(View view) {
        // The pointer index goes in the action's index bits; 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT marks the second finger going down and up.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(view, ACTION_DOWN, 180, 220, 1);
        touch(view, ACTION_POINTER_DOWN | second, 180, 220, 2);
        // Each step moves finger 0 up and left and finger 1 down and right by 20 px. After five
        // steps they are at (80, 80) and (320, 320), and the span grows from about 57 to about
        // 339.
        for (int step = 1; step <= 5; step++) {
            touch(view, ACTION_MOVE, 180 - step * 20, 220 + step * 20, 2);
        }
        // The fingers lift at their final positions, so no extra movement is reported.
        touch(view, ACTION_POINTER_UP | second, 80, 320, 2);
        touch(view, ACTION_UP, 80, 320, 1);
    }

    /** Pointer 0 at (a, a), pointer 1 at (b, b). */
    private static void touch(View view, int action, float a, float b, int count) {
        PointerProperties[] props = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            // x and y get the same value, so each pointer stays on the diagonal.
            coords[i].x = coords[i].y = i == 0 ? a : b;
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime. The arguments after the
        // coordinates set meta and button state 0, x and y precision 1, and device, edge flags,
        // source and flags 0.
        view.dispatchTouchEvent(obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
