/*
 * Tracks the end of a three-part sync through broadcasts. Each "table parsed" action cancels and
 * clears its matching static timer in MainScreenActivity. When the place, location and event
 * timers are all null, the receiver clears the syncing flag and hides the activity's progress bar.
 * For example, after the place and location broadcasts the event timer still runs, so the bar
 * stays visible until "event.table.parsed" arrives. A timer that was never started counts as
 * finished.
 */
package com.pelrotro.iitf2013.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class SyncStatusReceiver extends BroadcastReceiver {
		final MainScreenActivity activity;
		SyncStatusReceiver(MainScreenActivity act){
			activity=act;
		}
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            Log.v("MainScreenActivity", "Got message: " + intent.getAction());
	            // The null check makes a repeated broadcast for a table harmless, because the
	            // timer is cancelled only once.
	            if(intent.getAction().equals("place.table.parsed") && MainScreenActivity.placeSyncTimer != null) {
	            	MainScreenActivity.placeSyncTimer.cancel();
	        		MainScreenActivity.placeSyncTimer = null;
	        		Log.v("MainScreenActivity", "Place table timer stopped.");
	            }
	            else if(intent.getAction().equals("location.table.parsed") && MainScreenActivity.locationSyncTimer != null) {
	            	MainScreenActivity.locationSyncTimer.cancel();
	        		MainScreenActivity.locationSyncTimer = null;
	        		Log.v("MainScreenActivity", "Locations table timer stopped.");
	            }
	            else if(intent.getAction().equals("event.table.parsed") && MainScreenActivity.eventSyncTimer != null) {
	            	MainScreenActivity.eventSyncTimer.cancel();
	        		MainScreenActivity.eventSyncTimer = null;
	        		Log.v("MainScreenActivity", "Event table timer stopped.");
	            }
	            
	            // Sync is complete once every table timer has been stopped
	            if(MainScreenActivity.placeSyncTimer == null && MainScreenActivity.locationSyncTimer == null && MainScreenActivity.eventSyncTimer == null) {
	            	// This check runs after every broadcast, including unrelated actions, so any
	            	// broadcast completes the sync once all three timers are null.
	            	MainScreenActivity.syncing=false;
	            	activity.progressBar.setVisibility(View.GONE);
	            	Log.i("MainScreenActivity", "Sync Complete");
	            }
	        }
	    }
