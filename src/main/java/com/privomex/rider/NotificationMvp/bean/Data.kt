/*
 * Describes the driver inside a notification: id, name, image, phone, rating and car type as
 * nullable Strings. It also holds nested Ratecard and Cardata objects that Gson fills from the
 * ratecard and cardata keys.
 */
package com.privomex.rider.NotificationMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {

    @SerializedName("driver_id")
    @Expose
    var driverId: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
    @SerializedName("phone")
    @Expose
    var phone: String? = null
    /**
     * rating arrives as text, so a caller needing a number must parse it and handle null.
     */
    @SerializedName("rating")
    @Expose
    var rating: String? = null
    @SerializedName("car_type")
    @Expose
    var carType: String? = null
    @SerializedName("car_name")
    @Expose
    var carName: String? = null
    @SerializedName("ratecard")
    @Expose
    var ratecard: Ratecard? = null
    @SerializedName("cardata")
    @Expose
    var cardata: Cardata? = null
}
