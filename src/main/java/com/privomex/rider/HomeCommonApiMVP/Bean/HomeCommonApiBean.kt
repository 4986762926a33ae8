/*
 * Gson model of the whole home API response: advertisements, booking data, a code and status, an
 * image path, a polling interval and a notification count.
 */
package com.privomex.rider.HomeCommonApiMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeCommonApiBean {

    @SerializedName("advertisement")
    @Expose
    var advertisement: List<Advertisement>? = null
    @SerializedName("bookingdata")
    @Expose
    var bookingdata: Bookingdata? = null
    @SerializedName("code")
    @Expose
    var code: Int? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("imagepath")
    @Expose
    var imagepath: String? = null

    /**
     * The JSON key really is spelled "timetnterval", so renaming it here would leave timeInterval
     * unfilled.
     */
    @SerializedName("timetnterval")
    @Expose
    var timeInterval: Int? = null

    @SerializedName("notificationcount")
    @Expose
    var notificationcount: Int? = null
    /**
     * Starts as an empty string, which stays in place when the key is missing from the JSON.
     */
    @SerializedName("message")
    @Expose
    var message: String?=""

}
