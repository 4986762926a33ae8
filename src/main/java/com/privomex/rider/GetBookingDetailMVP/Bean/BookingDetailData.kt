/*
 * Holds one booking's details from the "data" list of the booking-detail response. Gson sets every
 * field by reflection, so the private setters on the location, person, final amount, date and fee
 * fields stop only Kotlin callers from changing them after parsing. The id, userId, status,
 * approxTime, amount, assignedFor, distance and statusCode fields stay writable. All values are
 * nullable strings that stay null when their key is missing.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookingDetailData {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("user_id")
    @Expose
    var userId: String? = null
    /**
     * Private with no accessor, so only Gson, through reflection, reads and writes this value.
     */
    @SerializedName("taxi_id")
    @Expose
    private var taxiId: String? = null
    @SerializedName("pickup_lat")
    @Expose
    var pickupLat: String? = null
        private set
    @SerializedName("pickup_long")
    @Expose
    var pickupLong: String? = null
        private set
    @SerializedName("pickup_area")
    @Expose
    var pickupArea: String? = null
        private set
    @SerializedName("drop_lat")
    @Expose
    var dropLat: String? = null
        private set
    @SerializedName("drop_long")
    @Expose
    var dropLong: String? = null
        private set
    @SerializedName("drop_area")
    @Expose
    var dropArea: String? = null
        private set
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("person")
    @Expose
    var person: String? = null
        private set
    @SerializedName("approx_time")
    @Expose
    var approxTime: String? = null
    @SerializedName("amount")
    @Expose
    var amount: String? = null
    /**
     * Read from a key separate from amount. Both stay raw strings, such as "120.50", that callers
     * must parse.
     */
    @SerializedName("final_amount")
    @Expose
    var finalAmount: String? = null
        private set
    @SerializedName("book_create_date_time")
    @Expose
    var bookCreateDateTime: String? = null
        private set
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
    var cancelledFee: String? = null
        private set
}
