/*
 * Requests a driving route between two points through the GoogleDirection library and hands the
 * first leg of the first route to a PathUpdateListener. register sets the base URL, sends the
 * request and returns at once, so the outcome arrives later in one of two callbacks. Success with
 * routes goes to onPathUpdate, while both an empty route list and a request failure go to
 * onPathUpdateFailed.
 */
package com.privomex.rider.utility.gpsLocation;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.privomex.rider.utility.Apis;

public class WRCGooglePath {
    private static WRCGooglePath instance;
    private PolylineOptions polylineOptions;

    public static WRCGooglePath getInstance() {
        if (instance != null) {
            return instance;
        }
        return new WRCGooglePath();
    }

    public interface PathUpdateListener {
        void onPathUpdate(Leg leg);

        void onPathUpdateFailed();
    }

    /**
     * Asks for a driving route from origin to destination. The result arrives later through the
     * callback, not as a return value.
     */
    public void register(final PathUpdateListener pathUpdateListener, LatLng origin, LatLng destination) {
        // Directions are asked at the app's Google web API base.
        GoogleDirection.setBaseUrl(Apis.INSTANCE.getGoogleApiBaseUrl());
        GoogleDirection.withServerKey("YOUR_GOOGLE_DIRECTIONS_API_KEY").from(origin).to(destination).transportMode("driving").execute(new DirectionCallback() {
            @Override
            public void onDirectionSuccess(Direction direction, String rawBody) {
                // No routes counts as a failure; otherwise only leg 0 of route 0 is passed on, so
                // alternate routes and further legs are dropped.
                if (direction.getRouteList().size() == 0) {
                    pathUpdateListener.onPathUpdateFailed();
                } else {
                    pathUpdateListener.onPathUpdate(direction.getRouteList().get(0).getLegList().get(0));
                }
            }

            @Override
            public void onDirectionFailure(Throwable t) {
                pathUpdateListener.onPathUpdateFailed();
            }
        });
    }
}
