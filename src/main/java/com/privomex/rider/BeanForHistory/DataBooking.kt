/*
 * Holds one booking record from the history response, filled by Gson from JSON whose snake_case
 * keys are mapped onto properties through @SerializedName. Every property is a nullable String or
 * a nested object, and it stays null when its key is missing, so readers must null-check each one.
 * Implementing Serializable lets a whole booking be put into a Bundle or Intent extra. Java
 * serialization then also needs the nested driverdata and userdata objects to be Serializable.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataBooking : Serializable{
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("user_id")
    @Expose
    var userId: String? = null
    @SerializedName("taxi_id")
    @Expose
    var taxiId: String? = null
    @SerializedName("pickup_lat")
    @Expose
    var pickupLat: String? = null
    @SerializedName("pickup_long")
    @Expose
    var pickupLong: String? = null
    @SerializedName("pickup_area")
    @Expose
    var pickupArea: String? = null
    @SerializedName("drop_lat")
    @Expose
    var dropLat: String? = null
    @SerializedName("drop_long")
    @Expose
    var dropLong: String? = null
    @SerializedName("drop_area")
    @Expose
    var dropArea: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("person")
    @Expose
    var person: String? = null
    @SerializedName("approx_time")
    @Expose
    var approxTime: String? = null
    @SerializedName("amount")
    @Expose
    var amount: String? = null
    @SerializedName("final_amount")
    @Expose
    var finalAmount: String? = null
    @SerializedName("book_create_date_time")
    @Expose
    var bookCreateDateTime: String? = null
    @SerializedName("assigned_for")
    @Expose
    var assignedFor: String? = null
    @SerializedName("distance")
    @Expose
    var distance: String? = null
    @SerializedName("status_code")
    @Expose
    var statusCode: String? = null
    @SerializedName("cancelled_fee")
    @Expose
    var cancelled_fee: String? = null
    @SerializedName("cancelled_status")
    @Expose
    var cancelled_status: String? = null
    @SerializedName("driverdata")
    @Expose
    var driverdata: Driverdata? = null
    @SerializedName("userdata")
    @Expose
    var userdata: Userdata? = null
}
