/* Stand-in for GoogleDirectionLibrary 1.x's Route (not served by the registry). */
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Route {
    @SerializedName("legs")
    private List<Leg> legList;

    public List<Leg> getLegList() {
        return legList != null ? legList : new ArrayList<Leg>();
    }
}
