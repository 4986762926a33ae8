/*
 * Holds the parsed status, message and numeric code from a JSON response, each null when its key
 * is absent.
 */
package com.privomex.rider.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceTokenUpadated {
    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("code")
    var code:kotlin.Int?=null
}
