/*
 * Top level of a notification response as Gson reads it: the list of Datum entries plus code,
 * status and message. The fields are val, so only Gson's reflection fills them.
 */
package com.privomex.rider.NotificationMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationData {

    @SerializedName("data")
    @Expose
    val data: List<Datum>? = null
    @SerializedName("code")
    @Expose
    val code: Int? = null
    @SerializedName("status")
    @Expose
    val status: String? = null
    @SerializedName("message")
    @Expose
    val message: String? = null
}
