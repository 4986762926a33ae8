/*
 * Gson model of one user entry in Userdata's list, with id, name, image and mobile as nullable
 * strings.
 */
package com.privomex.rider.OnBookingTripActionsMvp.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum_ {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

}
