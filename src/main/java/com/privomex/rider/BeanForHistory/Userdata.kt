/*
 * Wraps the user part of a history booking: user records come as a list under "data", which is
 * null if the key is absent and may be empty.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Userdata : Serializable{
    @Expose
    @SerializedName("data")
    var data: List<DataUser>? = null
    @Expose
    @SerializedName("userimagepath")
    var userimagepath: String? = null
    @Expose
    @SerializedName("status")
    var status: String? = null
}
