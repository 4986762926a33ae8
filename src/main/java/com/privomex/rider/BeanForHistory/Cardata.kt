/*
 * Gson model of the car attached to a booking record. Every value arrives as a nullable string,
 * seating capacity included, so callers must parse any numbers themselves and handle keys that are
 * missing.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Cardata : Serializable {

    @SerializedName("car_no")
    @Expose
    var carNo: String? = null
    @SerializedName("amenities")
    @Expose
    var amenities: String? = null
    @SerializedName("seating_capacity")
    @Expose
    var seatingCapacity: String? = null
    @SerializedName("car_name")
    @Expose
    var carName: String? = null
    @SerializedName("car_image")
    @Expose
    var carImage: String? = null
    @SerializedName("carimagepath")
    @Expose
    var carimagepath: String? = null

}
