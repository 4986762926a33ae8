/*
 * Holds the booking rows of a history response, along with their row count and status.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Bookingdata : Serializable {

    @SerializedName("rowcount")
    @Expose
    var rowcount: Int = 0
    @SerializedName("data")
    @Expose
    var data: List<DataBooking>? = null
    @SerializedName("status")
    @Expose
    var status: String? = null

}
