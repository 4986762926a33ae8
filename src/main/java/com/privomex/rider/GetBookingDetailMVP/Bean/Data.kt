/*
 * Driver record inside the detail response's driverdata, holding contact and car summary strings
 * plus nested cardata and ratecard objects, each null when absent.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("driver_id")
    @Expose
    var driverId: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("phone")
    @Expose
    var phone: String? = null
    @SerializedName("car_name")
    @Expose
    var carName: String? = null
    @SerializedName("car_type")
    @Expose
    var carType: String? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
    /**
     * The rating arrives as text such as "4.5" and must be parsed before numeric use; a missing
     * key leaves it null.
     */
    @SerializedName("rating")
    @Expose
    var rating: String? = null
    @SerializedName("cardata")
    @Expose
    var cardata: Cardata? = null
    @SerializedName("ratecard")
    @Expose
    var ratecard: Ratecard? = null

}
