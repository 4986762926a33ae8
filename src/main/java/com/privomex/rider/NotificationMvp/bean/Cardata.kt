/*
 * Holds the car details of a notification, mapped by Gson from the snake_case JSON keys named in
 * each @SerializedName. Every field is a nullable String and stays null when its key is absent.
 */
package com.privomex.rider.NotificationMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Cardata {

    @SerializedName("car_image")
    @Expose
    var carImage: String? = null
    @SerializedName("car_name")
    @Expose
    var carName: String? = null
    @SerializedName("car_no")
    @Expose
    var carNo: String? = null
    @SerializedName("car_model")
    @Expose
    var carModel: String? = null
    @SerializedName("car_year")
    @Expose
    var carYear: String? = null
    @SerializedName("amenities")
    @Expose
    var amenities: String? = null
    @SerializedName("seating_capacity")
    @Expose
    var seatingCapacity: String? = null
    @SerializedName("car_make")
    @Expose
    var carMake: String? = null
    /**
     * carimagepath comes from its own key, separate from car_image. Number-like values such as
     * car_year and seating_capacity are also read as text.
     */
    @SerializedName("carimagepath")
    @Expose
    var carimagepath: String? = null
}
