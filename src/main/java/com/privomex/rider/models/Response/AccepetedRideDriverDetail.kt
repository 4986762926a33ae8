/*
 * Maps the key, status and booking_id fields of a JSON response into nullable strings, which are
 * left null when a key is missing.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AccepetedRideDriverDetail {
    @Expose
    @SerializedName("key")
    var key: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("booking_id")
    var bookingId: String? = null
}
