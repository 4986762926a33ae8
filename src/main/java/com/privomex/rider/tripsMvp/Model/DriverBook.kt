/*
 * Holds a trip booking that is both sent to the booking web call and returned to its success
 * callback, with status fields for the reply and trip details for the request.
 */
package com.privomex.rider.tripsMvp.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DriverBook : Serializable{

    @SerializedName("status")
    @Expose
    var status: String? = ""
    @SerializedName("errors")
    @Expose
    var errors: String? = ""
    @SerializedName("code")
    @Expose
    var code: Int? = 0
    @SerializedName("message")
    @Expose
    var message: String? = ""

    var pickup_lat: String? = ""
    var pickup_long: String? = ""
    var passenger_no: String? = ""
    var drop_lat: String? = ""
    var driver_id: String? = ""
    var drop_long: String? = ""
    var approx_distance: String? = ""
    var approx_time: String? = ""
    var device_token: String? = ""
    var ratecard_id: String? = ""
    var drop_area: String? = ""
    var pickup_Area: String? = ""
    var amount: String? = ""
}
