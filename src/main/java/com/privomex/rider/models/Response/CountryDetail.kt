/*
 * Pairs a country string with a currency string from JSON, each null if its key is absent.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryDetail {
    @Expose
    @SerializedName("country")
    var country: String? = null

    @Expose
    @SerializedName("currency")
    var currency: String? = null
}
