package com.pelrotro.iitf2013;

/**
 * The analytics trackers that IITFNavigator hands out, one per name.
 */
public enum TrackerName {
	APP_TRACKER
}
