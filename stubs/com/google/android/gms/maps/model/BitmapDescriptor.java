/* Stand-in for Google Play services maps' BitmapDescriptor (Play services can't run here): names the image of a marker. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
