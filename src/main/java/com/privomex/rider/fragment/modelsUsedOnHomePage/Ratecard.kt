/*
 * Gson model for the fare card nested in each Datum. Prices and ids arrive as strings rather than
 * numbers, and each stays null when its key is missing.
 */
package com.privomex.rider.fragment.modelsUsedOnHomePage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Ratecard {
    @SerializedName("baseprice")
    @Expose
    var baseprice: String? = null

    @SerializedName("permile")
    @Expose
    var permile: String? = null

    @SerializedName("approx_price")
    @Expose
    var approx_price: String? = null

    @SerializedName("ratecard_name")
    @Expose
    var ratecardName: String? = null

    @SerializedName("ratecard_id")
    @Expose
    var ratecard_id: String? = null

}
