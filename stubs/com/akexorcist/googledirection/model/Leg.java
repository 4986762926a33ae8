/* Stand-in for GoogleDirectionLibrary 1.x's Leg (not served by the registry): its points are its steps' encoded polylines, decoded. */
package com.akexorcist.googledirection.model;

import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    @SerializedName("distance")
    private Info distance;
    @SerializedName("duration")
    private Info duration;
    @SerializedName("steps")
    private List<Step> stepList;

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        if (stepList != null) {
            for (Step step : stepList) {
                if (step.polyline != null && step.polyline.points != null) {
                    points.addAll(DirectionConverter.decodePoly(step.polyline.points));
                }
            }
        }
        return points;
    }
}
