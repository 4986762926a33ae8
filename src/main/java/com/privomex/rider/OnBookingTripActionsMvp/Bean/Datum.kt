/*
 * Gson model of one booking record. Every field is a nullable String, including coordinates,
 * distance and amounts, so callers must parse numbers themselves and handle null when a key is
 * absent from the JSON.
 */
package com.privomex.rider.OnBookingTripActionsMvp.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("book_create_date_time")
    @Expose
    var bookCreateDateTime: String? = null
    /**
     * Pickup and drop coordinates arrive as separate latitude and longitude strings, so the caller
     * must pair them up. A missing key leaves the field null.
     */
    @SerializedName("pickup_long")
    @Expose
    var pickupLong: String? = null
    @SerializedName("pickup_area")
    @Expose
    var pickupArea: String? = null
    @SerializedName("drop_long")
    @Expose
    var dropLong: String? = null
    @SerializedName("drop_lat")
    @Expose
    var dropLat: String? = null
    @SerializedName("pickup_lat")
    @Expose
    var pickupLat: String? = null
    @SerializedName("drop_area")
    @Expose
    var dropArea: String? = null
    @SerializedName("taxi_id")
    @Expose
    var taxiId: String? = null
    @SerializedName("user_id")
    @Expose
    var userId: String? = null
    @SerializedName("person")
    @Expose
    var person: String? = null
    @SerializedName("assigned_for")
    @Expose
    var assignedFor: String? = null
    @SerializedName("approx_time")
    @Expose
    var approxTime: String? = null
    @SerializedName("distance")
    @Expose
    var distance: String? = null
    /**
     * final_amount and amount are kept as two separate strings, and this class does no parsing or
     * rounding on them.
     */
    @SerializedName("final_amount")
    @Expose
    var finalAmount: String? = null
    @SerializedName("amount")
    @Expose
    var amount: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("status_code")
    @Expose
    var statusCode: String? = null

}
