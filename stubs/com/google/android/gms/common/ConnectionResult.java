// Stand-in for Play Services' ConnectionResult: why a GoogleApiClient could not connect (the
// stand-in client always connects, so none is ever made).
package com.google.android.gms.common;

public class ConnectionResult {
}
