/* Stand-in for GoogleDirectionLibrary 1.x's Direction (not served by the registry): a Directions web API answer. */
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Direction {
    @SerializedName("status")
    private String status;
    @SerializedName("routes")
    private List<Route> routeList;

    public List<Route> getRouteList() {
        return routeList != null ? routeList : new ArrayList<Route>();
    }
}
