/*
 * One notification entry: its message text and the driver payload nested under driverdata.
 */
package com.privomex.rider.NotificationMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {

    @SerializedName("msg")
    @Expose
    var msg: String? = null
    @SerializedName("driverdata")
    @Expose
    var driverdata: Driverdata? = null
}
