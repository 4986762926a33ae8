package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The rider's profile from getuserdetails and profile_edit. Code 420 marks an expired token.
 */
class DataUser {
    @SerializedName("data")
    @Expose
    var data: Data? = null
    @SerializedName("userimagepath")
    @Expose
    var userimagepath: String? = null
    @SerializedName("code")
    @Expose
    var code: Int? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
}
