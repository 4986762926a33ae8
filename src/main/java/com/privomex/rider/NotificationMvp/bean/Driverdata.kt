/*
 * Wraps the driver payload: a status string, the driver's Data object, and driverimagepath, each
 * null when its key is missing.
 */
package com.privomex.rider.NotificationMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Driverdata {

    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("data")
    @Expose
    var data: Data? = null
    @SerializedName("driverimagepath")
    @Expose
    var driverimagepath: String? = null
}
