/*
 * Top-level booking-detail response read by Gson, where status, message and code give the outcome,
 * and userdata, driverdata and bookingdata carry the ride's records.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bookeddriverdata {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    /**
     * Gson reads a JSON number or numeric string into this Int, and non-numeric text makes parsing
     * throw.
     */
    @SerializedName("code")
    @Expose
    var code: Int? = null
    @SerializedName("notificationcount")
    @Expose
    var notificationcount: Int? = null
    @SerializedName("userdata")
    @Expose
    var userdata: Userdata? = null
    @SerializedName("driverdata")
    @Expose
    var driverdata: Driverdata? = null
    @SerializedName("bookingdata")
    @Expose
    var bookingdata: Bookingdata? = null

}
