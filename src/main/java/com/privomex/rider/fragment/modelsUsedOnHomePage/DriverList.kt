/*
 * Gson model for the driver-list response. It carries status fields and approximate trip figures
 * at the top level, plus one Datum per driver under "data". All fields default to null.
 */
package com.privomex.rider.fragment.modelsUsedOnHomePage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DriverList {
    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("driverimagepath")
    @Expose
    var driverimagepath: String? = null

    @SerializedName("appuserstatus")
    @Expose
    var appuserstatus: Int? = null

    /**
     * approxTime and approxDistance are declared val but are still filled, because Gson sets
     * fields by reflection.
     */
    @SerializedName("approx_time")
    @Expose
    val approxTime: String? = null

    @SerializedName("approx_distance")
    @Expose
    val approxDistance: String? = null

    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

}
