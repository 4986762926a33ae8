/*
 * Gson model of a user-detail response: a list of detailed user entries, an image path and a
 * status, all nullable.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Userdata {

    @SerializedName("data")
    @Expose
    var data: List<DataUserDetailed>? = null
    @SerializedName("userimagepath")
    @Expose
    var userimagepath: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null

}
