/*
 * Describes a rate card read by Gson. The base price and per-mile values arrive as strings, so any
 * fare calculation must parse them and handle null first.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Ratecard : Serializable {
    @Expose
    @SerializedName("ratecard_name")
    var ratecardName: String? = null

    @Expose
    @SerializedName("baseprice")
    var baseprice: String? = null

    @Expose
    @SerializedName("permile")
    var permile: String? = null

    @Expose
    @SerializedName("ratecard_id")
    var ratecardId: String? = null
}
