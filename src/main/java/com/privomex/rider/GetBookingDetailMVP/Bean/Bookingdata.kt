/*
 * Wraps the booking list of the detail response. The list is null when "data" is missing and may
 * be empty, so callers check both before taking an element.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bookingdata {
    @SerializedName("data")
    @Expose
    var data: List<BookingDetailData>? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
}
