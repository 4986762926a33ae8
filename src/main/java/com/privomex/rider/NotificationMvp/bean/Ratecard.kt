/*
 * Pricing attached to a driver: an id, a name, a base price and a per-mile price.
 */
package com.privomex.rider.NotificationMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Ratecard {

    @SerializedName("ratecard_id")
    @Expose
    var ratecardId: String? = null
    @SerializedName("ratecard_name")
    @Expose
    var ratecardName: String? = null
    /**
     * baseprice and permile are Strings, so arithmetic needs parsing first, and either may be null
     * when absent.
     */
    @SerializedName("baseprice")
    @Expose
    var baseprice: String? = null
    @SerializedName("permile")
    @Expose
    var permile: String? = null
}
