/*
 * Holds a parsed JSON response made of a predictions list of Prediction entries and a status
 * string, both nullable.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoCompleteAddress {
    @Expose
    @SerializedName("predictions")
    var predictions: List<Prediction>? = null

    @Expose
    @SerializedName("status")
    var status: String? = null
}
