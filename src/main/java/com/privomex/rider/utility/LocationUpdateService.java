/*
 * A started service that reports the device location through Google Play services. onCreate builds
 * a GoogleApiClient, gets a Firebase reference and registers a local "stopService" receiver; on
 * API 23 and up it also enters the foreground. onStartCommand connects the client, and onConnected
 * calls checkLocationIsEnabled. That method checks providers and permission, then asks for
 * high-accuracy updates delivered to onLocationChanged. Each accepted fix is stored in
 * currentLat/currentLog before updateLocationOnFirebaseForWeb runs. onDestroy disconnects the
 * client and unregisters the receiver it set up.
 */
package com.privomex.rider.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.privomex.rider.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

public class LocationUpdateService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnLocationUpdatedListener, LocationListener {

    private DatabaseReference mDatabase;
    private Location mLastLocation, mNewLocation;
    private GoogleApiClient mGoogleApiClient;
    private boolean gps_enabled, network_enabled;
    private FusedLocationProviderClient mFusedLocationClient;
    boolean isOnline = true;
    float accuracy = 0;

    /**
     * Latest fix coordinates; a latitude of 0.0 is treated as no fix.
     */
    private double currentLat, currentLog;
    private LocationManager lm;


    /**
     * Listens for the local "stopService" action. On API 23 and up it drops foreground state and
     * removes the notification; below that it calls stopService with the intent it received.
     */
    BroadcastReceiver stopServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null)
            {
                if (Build.VERSION.SDK_INT >= 23) {
                    stopForeground(true);
                }
                else
                {
                    stopService(intent);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Service Created", "yeah");
        // The guard keeps a single client if onCreate runs again on the same instance.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(LocationUpdateService.this)
                    .addConnectionCallbacks(LocationUpdateService.this)
                    .addOnConnectionFailedListener(LocationUpdateService.this)
                    .addApi(LocationServices.API)
                    .build();
        }

        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(stopServiceReceiver, new IntentFilter("stopService"));

        // Only API 23 and up run in the foreground, which matches the SDK check in stopServiceReceiver.
        if (Build.VERSION.SDK_INT >= 23) {
            moveToForeground();
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Service Started", "yeah");
        // The connection is made on each start command, not in onCreate. Its callbacks
        // (onConnected, onConnectionFailed) drive the rest of the flow.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
            Log.d("Service Started", "Client Connect");
        }
        //start sticky means service will be explicity started and stopped
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("Service Started", "Client Connected");
        checkLocationIsEnabled();
    }

    private void moveToForeground() {
        String contentTitle = "LUX";
        String contentText = "updating location";
        // Channel id "LUX" must match the channel created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "LUX")
                .setSmallIcon(R.mipmap.lux_app_icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O on, a notification needs its channel to exist before startForeground
        // posts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("LUX", "channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // Notification id 2 identifies the foreground notification.
        startForeground(2, builder.build());
    }

    /**
     * Retries the connection whenever the client reports it is not connected.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes with latitude exactly 0.0 are dropped, matching the 0.0 check in
        // updateLocationOnFirebaseForWeb.
        if (location != null && location.getLatitude() != 0.0) {
            mNewLocation = location;
            currentLat = mNewLocation.getLatitude();
            currentLog = mNewLocation.getLongitude();
            Log.d("Accuracy LocationChange", location.getAccuracy() + "");
            updateLocationOnFirebaseForWeb();

        }

    }

    /**
     * Reconnects right away on each failure, with no delay or retry limit.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    private void updateLocationOnFirebaseForWeb() {
        Log.d("Service Started", "updateDriverLocation Success Firebase Condition");
        if (currentLat != 0.0) {
        }
    }

    @Override
    public void onDestroy() {

        Log.d("Service Destroyed", "ohhhhh");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stopServiceReceiver);
        super.onDestroy();
    }



    void checkLocationIsEnabled() {
        // If getSystemService returns null, the network query throws. The catch then leaves both
        // flags at their earlier values, false on the first call, and the user gets the switch-on
        // toast.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            if (lm != null) {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Checks in order: at least one provider enabled, then coarse-location permission; updates
        // are requested only when both pass.
        if (!gps_enabled && !network_enabled) {
            // notify user to turn on gps
            Toast.makeText(LocationUpdateService.this, "Please switch on location from settings", Toast.LENGTH_SHORT)
                    .show();
        } else if (ContextCompat.checkSelfPermission(LocationUpdateService.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(LocationUpdateService.this, "Please provide permission for Location from settings", Toast.LENGTH_SHORT)
                        .show();
        } else {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // Overwrites the fused last-location value with the one from SmartLocation.
            mLastLocation = SmartLocation.with(getApplicationContext()).location().getLastLocation();

            mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                    }
                }
            });
            // Asks for a fix about every 7000 ms, accepting them as often as every 5000 ms. Fixes
            // go to this object's onLocationChanged.
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);    // setting it high accuracy
            mLocationRequest.setFastestInterval(5 * 1000);
            mLocationRequest.setInterval(7 * 1000);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
              }
    }

    /**
     * SmartLocation callback: same handling as onLocationChanged, but it does not reject a
     * latitude of 0.0.
     */
    @Override
    public void onLocationUpdated(Location location) {
        if (location != null) {
            mNewLocation = location;

            currentLat = mNewLocation.getLatitude();
            currentLog = mNewLocation.getLongitude();
            Log.d("Accuracy LocationChange", location.getAccuracy() + "");
            updateLocationOnFirebaseForWeb();
        }
    }
}
