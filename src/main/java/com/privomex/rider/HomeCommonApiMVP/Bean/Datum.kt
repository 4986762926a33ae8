/*
 * Gson model of one booking record in the home response's booking list, with every field kept as a
 * nullable String exactly as sent.
 */
package com.privomex.rider.HomeCommonApiMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {

    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("user_id")
    @Expose
    var userId: String? = null
    @SerializedName("user_rating")
    @Expose
    var userRating: String? = null
    /**
     * Amounts are text rather than numbers, so any arithmetic needs a parse that copes with null
     * or non-numeric values.
     */
    @SerializedName("final_amount")
    @Expose
    var finalAmount: String? = null

    @SerializedName("payment_status")
    @Expose
    var paymentStatus: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("status_code")
    @Expose
    var statusCode: String? = null
    @SerializedName("cancelled_status")
    @Expose
    var cancelled_status: String? = null
    @SerializedName("cancelled_fee")
    @Expose
    var cancelled_fee: String? = null

}
