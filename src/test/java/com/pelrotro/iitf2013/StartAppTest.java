/*
 * Robolectric test of the first launch. It starts the main screen while SyncServer is stopped, so
 * the sync indicator stays up, and saves a PNG of the drawn window to target/start-screen.png. It
 * then starts the server, waits for the sync to end, and checks that the six main menu buttons
 * show and that the database holds both seeded and synced rows.
 */
package com.pelrotro.iitf2013;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.LocationTable;
import com.pelrotro.iitf2013.database.PlacesTable;
import com.pelrotro.iitf2013.ui.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import syncserver.SyncServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The app's start: the launcher activity on a fresh install, with the sync server stand-in
 * answering. Saves a picture of the screen under target/ and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void firstStartShowsMainMenuAndSeedsDatabase() throws Exception {
        // The server answers once the first screen is drawn, so the picture shows the sync running.
        SyncServer.stop();
        MainScreenActivity activity = startMainScreen();

        // The decor view's current width and height set the size of the ARGB_8888 bitmap it is
        // drawn into.
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the picture.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen picture: " + file.getAbsolutePath());

        // The indicator can only be visible here because the server is still stopped and the sync
        // cannot finish.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_load_progress).getVisibility());
        SyncServer.start();
        // waitForSync polls the indicator for up to 150 rounds of 100 ms and fails if it never
        // hides.
        waitForSync(activity);

        for (int id : new int[]{R.id.searchstallButton, R.id.searchfoodButton, R.id.mapButton,
                R.id.floorPlansButton, R.id.viewMenuButton, R.id.myPlacesButton}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Three type-zero locations come from the seed. P-1 is a seeded stall, while P-9 exists
        // only on the server, so finding it proves the sync wrote its changes.
        assertEquals(3, LocationTable.getTypeZeroLocations(activity).size());
        assertNotNull(PlacesTable.getPlace("P-1", activity));
        assertNotNull("the sync brought the server's new stall", PlacesTable.getPlace("P-9", activity));
        assertFalse(EventTable.getAllEvents(activity).isEmpty());
    }
}
