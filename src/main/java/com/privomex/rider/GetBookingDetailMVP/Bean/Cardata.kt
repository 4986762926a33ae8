/*
 * Describes the booked car as read by Gson. carImage and carimagepath come from separate keys, and
 * seatingCapacity is text, not a number, so any count must be parsed.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Cardata {
    @SerializedName("car_no")
    @Expose
    var carNo: String? = null
    @SerializedName("car_name")
    @Expose
    var carName: String? = null
    @SerializedName("amenities")
    @Expose
    var amenities: String? = null
    @SerializedName("car_image")
    @Expose
    var carImage: String? = null
    @SerializedName("seating_capacity")
    @Expose
    var seatingCapacity: String? = null
    @SerializedName("carimagepath")
    @Expose
    var carimagepath: String? = null

}
