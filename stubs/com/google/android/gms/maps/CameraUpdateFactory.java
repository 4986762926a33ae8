/* Stand-in for Google Play services maps' CameraUpdateFactory (Play services can't run here). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom);
            }
        });
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, current.zoom + amount);
            }
        });
    }

    /** Centres the bounds and takes the largest zoom at which they fit the map less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
                double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
                float zoom = current.zoom;
                // When the view has no size, the zoom stays as it was, unlike Play services, which
                // throws if the map is not laid out yet.
                if (width - 2 * padding > 0 && height - 2 * padding > 0 && (spanX > 0 || spanY > 0)) {
                    double scale = Math.min(spanX > 0 ? (width - 2 * padding) / spanX : Double.MAX_VALUE,
                            spanY > 0 ? (height - 2 * padding) / spanY : Double.MAX_VALUE);
                    zoom = (float) Math.min(21, Math.log(scale) / Math.log(2));
                }
                return new CameraPosition(bounds.getCenter(), zoom);
            }
        });
    }
}
