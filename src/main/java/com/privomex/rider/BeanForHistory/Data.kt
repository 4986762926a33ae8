/*
 * Gson model of a driver entry: identity and contact strings, a rating kept as a string, and
 * nested Cardata and Ratecard objects. @SerializedName maps the snake_case JSON keys onto
 * camelCase properties. Renaming a property therefore leaves the wire format unchanged, but
 * editing an annotation value stops that key from parsing.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Data : Serializable {

    @SerializedName("rating")
    @Expose
    var rating: String? = null
    @SerializedName("driver_id")
    @Expose
    var driverId: String? = null
    @SerializedName("car_type")
    @Expose
    var carType: String? = null
    @SerializedName("phone")
    @Expose
    var phone: String? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("car_name")
    @Expose
    var carName: String? = null
    @SerializedName("cardata")
    @Expose
    var cardata: Cardata? = null
    @SerializedName("ratecard")
    @Expose
    var ratecard: Ratecard? = null

}
