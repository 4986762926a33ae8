/*
 * Reads, once in the constructor, the newest last known fix among the GPS and network providers,
 * and answers its latitude and longitude from then on. No updates are requested from the
 * providers, so the values never change after construction. The permission check gates that
 * lookup, and showSettingsAlert is a separate prompt that the caller can show when it wants
 * location turned on.
 */
package com.privomex.rider.utility.gpsLocation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The device position known when it is made: the newest last fix of the GPS and network
 * providers. Latitude and longitude are 0.0 while there is none, or no location permission.
 */
public class GPSTracker {
    private final Context context;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        // Without either location permission the lookup is skipped and location stays null, so
        // both getters answer 0.0.
        if (checkLocationPermission()) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS is read before network, and a disabled provider gives null and is skipped. A fix
            // replaces the kept one only when its time is strictly later, so on equal times the
            // GPS fix stays. For example, GPS at time 1000 and network at 2000 keeps the network
            // fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * True when fine or coarse location is granted.
     */
    public boolean checkLocationPermission() {
        // Either permission is enough: coarse alone passes even when fine is refused.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user to turn location on; Settings opens the system's location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; location stays off and the getters keep
                        // answering what the constructor found.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
