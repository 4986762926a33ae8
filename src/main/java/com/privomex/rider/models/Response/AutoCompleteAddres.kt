/*
 * Holds a parsed JSON response made of a results list of Result entries and a status string, both
 * nullable.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoCompleteAddres {
    @Expose
    @SerializedName("results")
    var results: List<Result>? = null

    @Expose
    @SerializedName("status")
    var status: String? = null
}
