/*
 * Wraps the driver part of a history booking, with a status, the nested data object and an image
 * path, each null when its key is missing.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Driverdata : Serializable {
    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("data")
    var data: Data? = null

    @Expose
    @SerializedName("driverimagepath")
    var driverimagepath: String? = null
}
