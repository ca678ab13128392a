// Plain stand-in for the Google Play services check: its result code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
