/*
 * Robolectric tests for the main activity's side menus and the right-hand My Places menu. They
 * click the action bar and menu buttons and check which menu frame is shown. Each left menu row is
 * clicked to check which fragment lands in the content frame, and Back is checked against the
 * fragment back stack. Favorites are added by clicking card toggles in the list screens. The right
 * menu is then read to check its count, and which activity and extra each of its rows starts.
 * Main-looper idling after each click lets posted and delayed work run before the asserts.
 */
package com.pelrotro.iitf2013.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.pelrotro.iitf2013.AppTestBase;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.fragment.FavoritesFragment;
import com.pelrotro.iitf2013.fragment.LeftMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data seeding and activity start come from AppTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusAndMyPlacesTest extends AppTestBase {

    private static void clickRow(ListFragment menu, int position) {
        ListView list = menu.getListView();
        // The row view is built through the adapter rather than taken from the list's children, so
        // rows that are not laid out can still be clicked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Three seconds of main-looper time pass, so work posted or delayed by the click has run
        // before the caller checks the content.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Fragment content(MainScreenActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private static FavoritesFragment rightMenu(MainScreenActivity activity) {
        // The cast assumes the right menu frame holds a FavoritesFragment.
        return (FavoritesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_right_frame);
    }

    /** Clicks the My Places toggle of the first card in a list screen. */
    private static void toggleFirstCard(MainScreenActivity activity, Fragment screen, int listId) {
        // The screen is shown through switchContent, then given three seconds to fill its list
        // before the first laid-out card is clicked; an empty list would fail at getChildAt(0).
        activity.switchContent(screen);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        ListView list = (ListView) activity.findViewById(listId);
        list.getChildAt(0).findViewById(R.id.add_place).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void sideMenusOpenAndLeftMenuRowsOpenTheirScreens() {
        seedSyncedToday();
        MainScreenActivity activity = startMainScreen();
        View left = activity.findViewById(R.id.menu_left_frame);
        View right = activity.findViewById(R.id.menu_right_frame);

        // Each button shows its own menu and hides the other one.
        activity.findViewById(R.id.viewMenuButton).performClick();
        assertTrue(left.isShown());
        activity.findViewById(R.id.myPlacesButton).performClick();
        assertTrue(right.isShown() && !left.isShown());
        activity.getSupportActionBar().getCustomView().findViewById(R.id.item1).performClick();
        assertTrue(left.isShown() && !right.isShown());

        LeftMenuFragment menu = (LeftMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_left_frame);
        assertEquals(10, menu.getListAdapter().getCount());
        // Indexed by row: entry n is the fragment class that row n of the left menu must put in
        // the content frame.
        Class<?>[] screens = {MainMenuFragment.class, SearchStallFragment.class, FreebiesFragment.class,
                SpecialEventsFragment.class, MapsFragment.class, SearchFoodFragment.class, FloorPlansFragment.class,
                VenueInfoFragment.class, VenueReachFragment.class, AboutFragment.class};
        // Rows are clicked from last to first, so row 0 runs last and MainMenuFragment is the
        // content when the loop ends.
        for (int row = 9; row >= 0; row--) {
            clickRow(menu, row);
            assertEquals(screens[row], content(activity).getClass());
            assertTrue(activity.findViewById(R.id.main_content_frame).isShown());
        }

        activity.getSupportActionBar().getCustomView().findViewById(R.id.item2).performClick();
        assertTrue(right.isShown());

        // Back with either menu open only brings the content back; a further Back pops the stack.
        clickRow(menu, 1);
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        // With first the right menu and then the left menu open, Back only closes the menu: the
        // content stays Search Stall and the stack count is unchanged.
        for (int button : new int[] {R.id.item2, R.id.item1}) {
            activity.getSupportActionBar().getCustomView().findViewById(button).performClick();
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.main_content_frame).isShown() && !left.isShown() && !right.isShown());
            assertEquals(SearchStallFragment.class, content(activity).getClass());
            assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        // A further Back pops one entry, returning to the MainMenuFragment that was showing
        // before.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(entries - 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(MainMenuFragment.class, content(activity).getClass());
    }

    @Test
    public void myPlacesFromListsShowInTheRightMenuAndOpenTheirScreens() {
        seedSyncedToday();
        // The controller is kept so the activity can be paused and resumed around the StallInfo
        // visit below.
        ActivityController<MainScreenActivity> controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        MainScreenActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();

        toggleFirstCard(activity, new SearchStallFragment(), R.id.StallList);
        toggleFirstCard(activity, new SearchFoodFragment(), R.id.FoodStallList);
        toggleFirstCard(activity, new SpecialEventsFragment(), R.id.SpecialEventsList);

        FavoritesFragment myPlaces = rightMenu(activity);
        // One card from each of the three lists gives three entries.
        assertEquals(3, myPlaces.getListAdapter().getCount());
        // For each checked row: the activity class it must start, the extra key, and the id
        // expected in that extra.
        String[][] opens = {{StallInfo.class.getName(), "placeId", "P-2"},
                {FoodOrLocationInfo.class.getName(), "locationId", "F-2"},
                {EventInfo.class.getName(), "eventId", "E-3"}};
        for (int i = 0; i < opens.length; i++) {
            // Positions 1 to 3 are checked, in the order stall, food stall, event.
            clickRow(myPlaces, i + 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(opens[i][0], intent.getComponent().getClassName());
            assertEquals(opens[i][2], intent.getStringExtra(opens[i][1]));
        }

        // Removed on the stall's own screen, the entry leaves the right menu when the user comes back.
        controller.pause();
        StallInfo stall = Robolectric.buildActivity(StallInfo.class,
                new Intent(activity, StallInfo.class).putExtra("placeId", "P-2")).setup().get();
        stall.findViewById(R.id.add_my_place).performClick();
        controller.resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, myPlaces.getListAdapter().getCount());

        // Unchecked in a list, an entry leaves the right menu at once.
        toggleFirstCard(activity, new SearchFoodFragment(), R.id.FoodStallList);
        assertEquals(1, myPlaces.getListAdapter().getCount());
    }
}
