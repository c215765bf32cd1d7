/*
 * Hosts the home screen inside a sliding menu with a left and a right drawer, and keeps three
 * local tables, for places, locations and events, in step with a server. On each resume it
 * registers a local broadcast receiver for the three "parsed" actions. Then, for each table, it
 * reads the import stamp and starts a repeating Timer task unless that table was updated today.
 * The timers and the syncing flag are static, so they outlive a single activity instance. A
 * non-null timer blocks a second start, and onDestroy cancels and clears all three. switchContent
 * swaps the centre fragment and closes the drawer.
 */
package com.pelrotro.iitf2013.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.TrackerName;
import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.database.UpdatedOnTable;
import com.pelrotro.iitf2013.fragment.FavoritesFragment;
import com.pelrotro.iitf2013.fragment.LeftMenuFragment;
import com.pelrotro.iitf2013.model.ImportStamp;
import com.pelrotro.iitf2013.parser.EventParserTask;
import com.pelrotro.iitf2013.parser.LocationParserTask;
import com.pelrotro.iitf2013.parser.PlaceParserTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class MainScreenActivity extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity
{
    private Context context;
    /**
     * Static, so a new instance, for example after a rotation, sees a task already running and
     * does not schedule another; null means no task for that table.
     */
    static Timer placeSyncTimer;
    static Timer locationSyncTimer;
    static Timer eventSyncTimer;
    /**
     * Static and set true whenever a sync starts; onResume reads it to choose whether the progress
     * bar shows.
     */
    static boolean syncing = false;
    /**
     * Found in the custom action bar at the end of onCreate; the sync methods need it, and they
     * run only from onResume, after it is set.
     */
    ProgressBar progressBar;

    /**
     * One receiver object per instance, so the same object can be unregistered in onResume and in
     * onDestroy.
     */
    private BroadcastReceiver syncReceiver = new SyncStatusReceiver(this);

    protected ListFragment leftMenuFragment;
    Fragment rightMenuFragment;
    /**
     * The centre fragment; restored from the "mContent" entry in onCreate and saved back in
     * onSaveInstanceState.
     */
    private Fragment contentFragment;

    /**
     * Starts the place sync unless the table was already updated today. With no import stamp the
     * task gets "0" as its since-time, for a full first import. Otherwise it gets the stored
     * lastSyncTime. The "today" test uses the stamp's updatedOn, not lastSyncTime.
     */
    private void syncPlaces()
    {
        ImportStamp importStamp = UpdatedOnTable.getUpdatedOn("places", context);
        if (importStamp != null)
        {
            String lastSyncTime = importStamp.checkedOn;
            String serverTime = importStamp.updatedOn;

            // The pattern must match how updatedOn is stored. It parses in the device's default
            // time zone, which is also the zone isToday compares against.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date serverDate = null;
            try
            {
                serverDate = formatter.parse(serverTime);
                boolean syncedToday = DateUtils.isToday(serverDate.getTime());
                Log.v("MainScreenActivity", "Places table last sync-ed today?: " + syncedToday);

                if (!syncedToday)
                {
                    if (placeSyncTimer == null)
                    {
                        placeSyncTimer = new Timer();
                        // The task runs at once and then every 5000 ms on the timer's own thread
                        // until the timer is cancelled in onDestroy.
                        placeSyncTimer.schedule(new PlaceParserTask(context, lastSyncTime), 0, 5000);
                        progressBar.setVisibility(View.VISIBLE);
                        syncing = true;
                    }
                }
                else
                {
                    Log.v("MainScreenActivity", "Hence place sync task not running.");
                }
            }
            catch (ParseException e)
            {
                // An unparseable updatedOn is only logged, so no sync starts for this table on
                // this resume.
                e.printStackTrace();
            }
        }
        else
        {
            if (placeSyncTimer == null)
            {
                Log.v("MainScreenActivity", "Sync-ing places for first time.");
                placeSyncTimer = new Timer();
                placeSyncTimer.schedule(new PlaceParserTask(context, "0"), 0, 5000);
                progressBar.setVisibility(View.VISIBLE);
                syncing = true;
            }
        }
    }

    /**
     * Same steps as syncPlaces, using the "location" stamp, locationSyncTimer and
     * LocationParserTask.
     */
    private void syncLocations()
    {
        ImportStamp importStamp = UpdatedOnTable.getUpdatedOn("location", context);
        if (importStamp != null)
        {
            String lastSyncTime = importStamp.checkedOn;
            String serverTime = importStamp.updatedOn;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date serverDate = null;
            try
            {
                serverDate = formatter.parse(serverTime);
                boolean syncedToday = DateUtils.isToday(serverDate.getTime());
                Log.v("MainScreenActivity", "Locations table last sync-ed today?: " + syncedToday);

                if (!syncedToday)
                {
                    if (locationSyncTimer == null)
                    {
                        locationSyncTimer = new Timer();
                        // As with places, the stored checkedOn is the task's since-time, and the
                        // task repeats every 5000 ms.
                        locationSyncTimer.schedule(new LocationParserTask(context, lastSyncTime), 0, 5000);
                        progressBar.setVisibility(View.VISIBLE);
                        syncing = true;
                    }
                }
                else
                {
                    Log.v("MainScreenActivity", "Hence location sync task not running.");
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            if (locationSyncTimer == null)
            {
                Log.v("MainScreenActivity", "Sync-ing locations for first time.");
                locationSyncTimer = new Timer();
                locationSyncTimer.schedule(new LocationParserTask(context, "0"), 0, 5000);
                progressBar.setVisibility(View.VISIBLE);
                syncing = true;
            }
        }
    }

    /**
     * Same steps as syncPlaces, using the "event" stamp, eventSyncTimer and EventParserTask.
     */
    private void syncEvents()
    {
        ImportStamp importStamp = UpdatedOnTable.getUpdatedOn("event", context);
        if (importStamp != null)
        {
            String lastSyncTime = importStamp.checkedOn;
            String serverTime = importStamp.updatedOn;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date serverDate = null;
            try
            {
                serverDate = formatter.parse(serverTime);
                boolean syncedToday = DateUtils.isToday(serverDate.getTime());
                Log.v("MainScreenActivity", "Event table last sync-ed today?: " + syncedToday);

                if (!syncedToday)
                {
                    if (eventSyncTimer == null)
                    {
                        eventSyncTimer = new Timer();
                        // Starts at once and repeats every 5000 ms, with the stored checkedOn as
                        // the task's since-time.
                        eventSyncTimer.schedule(new EventParserTask(context, lastSyncTime), 0, 5000);
                        progressBar.setVisibility(View.VISIBLE);
                        syncing = true;
                    }
                }
                else
                {
                    Log.v("MainScreenActivity", "Hence event sync task not running.");
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            if (eventSyncTimer == null)
            {
                Log.v("MainScreenActivity", "Sync-ing events for first time.");
                eventSyncTimer = new Timer();
                eventSyncTimer.schedule(new EventParserTask(context, "0"), 0, 5000);
                progressBar.setVisibility(View.VISIBLE);
                syncing = true;
            }
        }
    }

    /**
     * When the new fragment is a MainMenuFragment, the whole back stack is emptied first, so going
     * home drops earlier screens. Every replacement, that one included, is then added to the back
     * stack.
     */
    public void switchContent(Fragment fragment)
    {
        contentFragment = fragment;
        if (contentFragment instanceof MainMenuFragment)
        {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content_frame, fragment)
                .addToBackStack(null)
                .commit();
        // Slides the drawer away so the new content is visible after a pick from a menu.
        getSlidingMenu().showContent();
    }

    public void refreshRightMenu()
    {
        // Calls the fragment's onResume directly to make the right drawer reload its contents;
        // rightMenuFragment is set only in onCreate, so this must run after it.
        rightMenuFragment.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_left_frame);
        setTitle("IITF Navigator");
        context = this;

        ((IITFNavigator) getApplication()).getTracker(TrackerName.APP_TRACKER);

        // set the Behind View Fragment
        if (savedInstanceState == null)
        {
            // On first creation the left frame gets a FavoritesFragment. After a restore, the
            // fragment manager has already re-added its fragments, so they are looked up instead.
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            leftMenuFragment = new FavoritesFragment();
            t.replace(R.id.menu_left_frame, leftMenuFragment);
            t.commit();
        }
        else
        {
            leftMenuFragment = (ListFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_left_frame);
            // Reads the centre fragment stored under "mContent" by onSaveInstanceState.
            contentFragment = this.getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        // LEFT_RIGHT adds a secondary drawer on the right, whose layout is set below. Full-screen
        // touch lets a swipe anywhere on the content open either drawer.
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 0.35 fades the menu partway as it slides in.
        sm.setFadeDegree(0.35f);
        sm.setSecondaryMenu(R.layout.menu_right_frame);
        sm.setSecondaryShadowDrawable(R.drawable.shadowright);

        if (contentFragment == null)
        {
            // The default centre screen when nothing was restored.
            contentFragment = new MainMenuFragment();
        }

        setContentView(R.layout.main_content_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content_frame, contentFragment)
                .commit();

        // The left frame is set again and filled with a LeftMenuFragment in every case, replacing
        // whatever the frame held after the steps above.
        setBehindContentView(R.layout.menu_left_frame);
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_left_frame, new LeftMenuFragment())
                .commit();

        // The right drawer always gets a new FavoritesFragment; refreshRightMenu reaches it
        // through this field.
        rightMenuFragment = new FavoritesFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_right_frame, rightMenuFragment)
                .commit();

        ActionBar actionBar = getSherlock().getActionBar();
        LayoutInflater inflator = LayoutInflater.from(this);
        View customView = inflator.inflate(R.layout.mainscreen_actionbar_layout, null);
        actionBar.setCustomView(customView);
        ImageButton leftNavButton = (ImageButton) customView.findViewById(R.id.item1);
        // The left button opens a menu and the right one toggles it, through listener classes that
        // are given this activity.
        leftNavButton.setOnClickListener(new OpenMenuClickListener(this));
        ImageButton rightNavButton = (ImageButton) customView.findViewById(R.id.item2);
        rightNavButton.setOnClickListener(new ToggleMenuClickListener(this));
        progressBar = (ProgressBar) customView.findViewById(R.id.data_load_progress);
    }

    @Override
    protected void onDestroy()
    {
        Log.v("MainScreenActivity", "In onDestroy.");
        // Each timer is cancelled and set to null, so the next onResume can schedule a new task
        // for that table.
        if (locationSyncTimer != null)
        {
            locationSyncTimer.cancel();
            locationSyncTimer = null;
        }

        if (placeSyncTimer != null)
        {
            placeSyncTimer.cancel();
            placeSyncTimer = null;
        }

        if (eventSyncTimer != null)
        {
            eventSyncTimer.cancel();
            eventSyncTimer = null;
        }
        // Unregisters the receiver registered in onResume; onPause does not remove it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);

        // Closing database connection here
        DatabaseHelper.getInstance(this).close();
        // The shared database helper is closed only after the timers are cancelled, so no new
        // scheduled run starts after the close.
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The sync state is static, so a fresh instance shows the bar if a task from an earlier
        // instance is still running.
        if (syncing)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("place.table.parsed");
        filter.addAction("location.table.parsed");
        filter.addAction("event.table.parsed");

        // The receiver stays registered while paused, since it stops the static sync timers; the
        // registration from an earlier resume is taken off first so each broadcast arrives once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);

        // The receiver is registered before any task is scheduled, so a broadcast from a task that
        // finishes quickly still reaches it.
        syncLocations();
        syncPlaces();
        syncEvents();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Looks up the fragment now in the centre frame, which can differ from the field after
        // back navigation, and stores it under "mContent" for onCreate.
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Report the activity start
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Report the activity stop
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

}
