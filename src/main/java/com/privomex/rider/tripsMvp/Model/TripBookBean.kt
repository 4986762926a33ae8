/*
 * Gson model for a booking-details reply, with status, code, message and an active flag as
 * strings, plus the bookingdetails list.
 */
package com.privomex.rider.tripsMvp.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TripBookBean {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("code")
    @Expose
    var code: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    /**
     * The JSON key is capitalised as Isactive.
     */
    @SerializedName("Isactive")
    @Expose
    var isactive: String? = null
    @SerializedName("bookingdetails")
    @Expose
    var bookingdetails: List<Bookingdetail>? = null

}
