/*
 * Android Application subclass that reads the installed package's version code and name once at
 * start and lazily creates one analytics Tracker per TrackerName, returning that same Tracker on
 * every later call for the name.
 */
package com.pelrotro.iitf2013;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: carries the manifest's version and one analytics tracker per TrackerName.
 */
public class IITFNavigator extends Application {
	public int versionCode;
	public String versionName;
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// If the package lookup fails, the stack trace is printed and versionCode stays 0 and
		// versionName null.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that two threads asking for the same name at once cannot both create and
	 * store a Tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, new Tracker());
		}
		return trackers.get(trackerId);
	}
}
