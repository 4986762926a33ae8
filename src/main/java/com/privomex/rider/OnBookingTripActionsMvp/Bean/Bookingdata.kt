/*
 * Gson model of the bookingdata block: a status string and a list of Datum records read from
 * "data".
 */
package com.privomex.rider.OnBookingTripActionsMvp.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bookingdata {

    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

}
