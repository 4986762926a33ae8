/* Stand-in for Google Play services' GooglePlayServicesUtil, as SmartLocation 3.2.4 calls it: Play services are not on this device, so SmartLocation takes Android's LocationManager. */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
