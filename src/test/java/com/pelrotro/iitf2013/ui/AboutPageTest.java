/*
 * Checks the About screen, opened inside the main screen after every table is stamped as synced
 * today so no sync starts. Each of the three logos must have a started animation, and the version
 * view must show "v" followed by the installed package's version name.
 */
package com.pelrotro.iitf2013.ui;

import android.widget.TextView;

import com.pelrotro.iitf2013.AppTestBase;
import com.pelrotro.iitf2013.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest extends AppTestBase {

    @Test
    public void aboutAnimatesTheLogosAndShowsTheManifestVersion() throws Exception {
        seedSyncedToday();
        MainScreenActivity activity = startMainScreen();
        // Idling after switchContent lets the fragment transaction run and its views attach before
        // they are looked up.
        activity.switchContent(new AboutFragment());
        shadowOf(getMainLooper()).idle();

        for (int logo : new int[]{R.id.logo1, R.id.logo2, R.id.logo3}) {
            assertTrue(activity.findViewById(logo).getAnimation().hasStarted());
        }
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("v" + versionName, ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }
}
