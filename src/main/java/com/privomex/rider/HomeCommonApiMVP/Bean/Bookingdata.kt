/*
 * Gson model of the booking block in the home response: a list of Datum records, a row count and a
 * status string.
 */
package com.privomex.rider.HomeCommonApiMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bookingdata {

    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null
    /**
     * Read from the JSON as sent, not computed from the size of data.
     */
    @SerializedName("rowcount")
    @Expose
    var rowcount: Int? = null
    @SerializedName("status")
    @Expose
    var status: String? = null

}
