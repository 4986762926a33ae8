/*
 * Gives Google Maps a custom info window for markers: getInfoWindow builds a view from the
 * info_window layout holding the marker's title. Because it returns a view, the map uses that view
 * as the whole window and does not use getInfoContents.
 */
package com.privomex.rider.utility.gpsLocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.privomex.rider.R;

public class InfoWindowMarker implements GoogleMap.InfoWindowAdapter {
    Context context;
    LayoutInflater inflater;

    public InfoWindowMarker(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View windowView = this.inflater.inflate(R.layout.info_window, null);
        ((TextView) windowView.findViewById(R.id.tvMarkerText)).setText(marker.getTitle());
        return windowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
