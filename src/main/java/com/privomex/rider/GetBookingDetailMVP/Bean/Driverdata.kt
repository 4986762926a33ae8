/*
 * Wraps the driver block of the booking-detail response, with a status, an image path and the
 * nested Data record, all null when their keys are missing.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Driverdata {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("driverimagepath")
    @Expose
    var driverimagepath: String? = null
    @SerializedName("data")
    @Expose
    var data: Data? = null

}
