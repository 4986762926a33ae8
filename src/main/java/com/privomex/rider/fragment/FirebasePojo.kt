/*
 * Gson-mapped location record with a timestamp, an id, flat coordinates and a separate
 * string-keyed location map. The timestamp and coordinates start at zero, while the map and the id
 * start at null.
 */
package com.privomex.rider.fragment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

class FirebasePojo {

    @SerializedName("timestamp")
    @Expose
    var timestamp: Long? = 0

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = 0.00

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = 0.00

    @SerializedName("location")
    @Expose
    var location: HashMap<String, Double>? = null

    @SerializedName("id")
    @Expose
    var id: String? = null
}
