/*
 * Gson model of the userdata block: a status, an image path string and a list of Datum_ user
 * entries.
 */
package com.privomex.rider.OnBookingTripActionsMvp.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Userdata {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("userimagepath")
    @Expose
    var userimagepath: String? = null
    @SerializedName("data")
    @Expose
    var data: List<Datum_>? = null

}
