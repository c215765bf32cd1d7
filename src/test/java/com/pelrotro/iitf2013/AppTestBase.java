package com.pelrotro.iitf2013;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

import com.pelrotro.iitf2013.data.DBUtils;
import com.pelrotro.iitf2013.data.DatabaseHelper;
import com.pelrotro.iitf2013.database.UpdatedOnTable;
import com.pelrotro.iitf2013.model.ImportStamp;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Each test gets a new application and database: the app's static singletons are reset around it.
 */
public abstract class AppTestBase {
    protected Context context;

    @Before
    public void resetApp() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopSync() {
        for (String name : new String[]{"placeSyncTimer", "locationSyncTimer", "eventSyncTimer"}) {
            Timer timer = ReflectionHelpers.getStaticField(MainScreenActivity.class, name);
            if (timer != null) {
                timer.cancel();
            }
            ReflectionHelpers.setStaticField(MainScreenActivity.class, name, null);
        }
        ReflectionHelpers.setStaticField(MainScreenActivity.class, "syncing", false);
        DatabaseHelper.getInstance(context).close();
    }

    /**
     * Seeds the database and stamps every table as updated today, so no sync starts. "Today" is
     * the day of the framework's clock, which Robolectric keeps apart from the JVM's.
     */
    protected void seedSyncedToday() {
        DBUtils.openDatabase(context);
        Time today = new Time();
        today.setToNow();
        String now = today.format("%Y-%m-%d %H:%M:%S");
        for (String table : new String[]{"places", "location", "event"}) {
            UpdatedOnTable.saveUpdatedOn(new ImportStamp(table, now, now), context);
        }
    }

    /** Waits, as a user would, until the action bar's sync indicator hides. */
    protected void waitForSync(MainScreenActivity activity) throws InterruptedException {
        View indicator = activity.findViewById(R.id.data_load_progress);
        for (int i = 0; i < 150 && indicator.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, indicator.getVisibility());
    }

    protected MainScreenActivity startMainScreen() {
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
