/*
 * Gson model for the car details in a driver entry. Fields default to empty strings when their
 * keys are absent, but an explicit JSON null still sets them to null.
 */
package com.privomex.rider.fragment.modelsUsedOnHomePage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Cardata {
    @SerializedName("car_name")
    @Expose
    var carName: String? = ""

    @SerializedName("car_image")
    @Expose
    var carImage: String? = ""

    @SerializedName("car_no")
    @Expose
    var carNo: String? = ""

    @SerializedName("seating_capacity")
    @Expose
    var seatingCapacity: String? = ""

    @SerializedName("amenities")
    @Expose
    var amenities: String? = ""

    @SerializedName("carimagepath")
    @Expose
    var carimagepath: String? = ""

}
