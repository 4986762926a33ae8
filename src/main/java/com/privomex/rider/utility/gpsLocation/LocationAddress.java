package com.privomex.rider.utility.gpsLocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Geocodes on a worker thread with Android's Geocoder and answers through the caller's Handler:
 * a Message with what = 1 and the answer under "address", or the text FAILURE when the geocoder
 * can't be reached or finds nothing.
 */
public class LocationAddress {
    public static final String FAILURE = "Unable connect to Geocoder";

    /**
     * The context of the latest lookup.
     */
    public static Context context;

    /**
     * Reverse geocoding: the address lines of the place, joined by ", ".
     */
    public static void getAddressFromLocationLatLong(final double latitude, final double longitude, final Context context, final Handler handler) {
        LocationAddress.context = context;
        new Thread() {
            @Override
            public void run() {
                String result = FAILURE;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        StringBuilder lines = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i > 0) {
                                lines.append(", ");
                            }
                            lines.append(address.getAddressLine(i));
                        }
                        result = lines.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answer(handler, result);
            }
        }.start();
    }

    /**
     * Forward geocoding: "latitude,longitude" of the first place found.
     */
    public static void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        LocationAddress.context = context;
        new Thread() {
            @Override
            public void run() {
                String result = FAILURE;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(locationAddress, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        result = addresses.get(0).getLatitude() + "," + addresses.get(0).getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answer(handler, result);
            }
        }.start();
    }

    private static void answer(Handler handler, String address) {
        Message message = Message.obtain(handler, 1);
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        message.setData(bundle);
        message.sendToTarget();
    }
}
