// Stand-in for Play Services' Result: the outcome of an API call, which gives its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
