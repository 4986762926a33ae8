/*
 * Gson model of one result, keeping only its formatted_address text.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Result {
    @SerializedName("formatted_address")
    @Expose
    var formattedAddress: String? = null
}
