/*
 * Gson-mapped latitude and longitude pair; both fields can be null but start at 0.0.
 */
package com.privomex.rider.fragment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FirebaseLatlong {
    @SerializedName("latitude")
    @Expose

    var latitude: Double? = 0.00

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = 0.00
}
