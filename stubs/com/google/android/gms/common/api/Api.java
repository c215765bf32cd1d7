// Stand-in for Play Services' Api: names an API that a GoogleApiClient is built with
// (LocationServices.API is the only one).
package com.google.android.gms.common.api;

public final class Api {
}
