/*
 * Gson model of the response to a trip action: status, numeric code, booking id and message, plus
 * nested user and booking blocks.
 */
package com.privomex.rider.OnBookingTripActionsMvp.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TripActionBean {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("code")
    @Expose
    var code: Int? = null
    @SerializedName("booking_id")
    @Expose
    var bookingId: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
        get() {
            // Replaces a null message with an empty string on first read, so callers never see
            // null.
            if (field == null) {
                field = ""
            }

            return field
        }
    @SerializedName("userdata")
    @Expose
    var userdata: Userdata? = null
    @SerializedName("bookingdata")
    @Expose
    var bookingdata: Bookingdata? = null

}
