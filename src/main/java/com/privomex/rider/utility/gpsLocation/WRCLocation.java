/*
 * Reports device positions to one MyLocationListener through the SmartLocation library. register
 * first gives the cached last position to both callbacks, flagged true. It then starts a
 * single-fix request whose result reaches only onLocationUpdate, flagged false, so
 * onLazyLocationUpdate only ever gets the cached value. stop ends location updates for the given
 * activity.
 */
package com.privomex.rider.utility.gpsLocation;

import android.app.Activity;
import android.location.Location;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationAccuracy;

public class WRCLocation {
    private static WRCLocation instance;
    private MyLocationListener myLocationListener;
    private long LAZY_UPDATE_DELAY = 900000;
    private long UPDATE_DELAY = 3000;
    private float trackingDistance = 0.0f;
    private LocationAccuracy trackingAccuracy = LocationAccuracy.HIGH;

    public static WRCLocation getInstance() {
        if (instance != null) {
            return instance;
        }
        return new WRCLocation();
    }

    public interface MyLocationListener {
        void onLazyLocationUpdate(Location location, Boolean isLastKnownLocation);

        void onLocationUpdate(Location location, Boolean isLastKnownLocation);
    }

    /**
     * Replaces any earlier listener, and the fix callback reads this field when it fires, so the
     * most recently registered listener gets the fresh position.
     */
    public void register(Activity activity, MyLocationListener myLocationListener) {
        this.myLocationListener = myLocationListener;
        Location lastLocation = SmartLocation.with(activity).location().getLastLocation();
        if (this.myLocationListener != null) {
            this.myLocationListener.onLocationUpdate(lastLocation, true);
            this.myLocationListener.onLazyLocationUpdate(lastLocation, true);
        }
        // oneFix delivers a single position and then ends, so repeated updates need repeated
        // register calls.
        SmartLocation.with(activity).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                if (WRCLocation.this.myLocationListener != null) {
                    WRCLocation.this.myLocationListener.onLocationUpdate(location, false);
                }
            }
        });
    }

    public void stop(Activity activity) {
        SmartLocation.with(activity).location().stop();
    }
}
