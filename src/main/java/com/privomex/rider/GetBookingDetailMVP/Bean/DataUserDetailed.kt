/*
 * Holds one user's id, name, mobile number and image, read by Gson using the same keys as the
 * history user record; each field is null when absent.
 */
package com.privomex.rider.GetBookingDetailMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DataUserDetailed {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("mobile")
    @Expose
    var mobile: String? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
}
