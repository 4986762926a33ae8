/*
 * Gson model of a booking-history response in which every field is nullable, so keys missing from
 * the JSON stay null. Because the class is Serializable, any objects nested inside it must also be
 * Serializable for Java serialization to succeed.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookingHistory : Serializable {

    @SerializedName("bookingdata")
    @Expose
    var bookingdata: Bookingdata? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("code")
    @Expose
    var code: Int? = null
    @SerializedName("offset")
    @Expose
    var offset: Int? = null
    @SerializedName("totalcount")
    @Expose
    var totalcount: Int? = null

}
