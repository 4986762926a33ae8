/* Stand-in for GoogleDirectionLibrary 1.x's Step (not served by the registry). */
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

public class Step {
    public static class Polyline {
        @SerializedName("points")
        String points;
    }

    @SerializedName("polyline")
    Polyline polyline;
}
