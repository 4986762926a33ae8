/*
 * Holds the forgot-password response that Gson fills from JSON; each field stays null when its key
 * is absent.
 */
package com.privomex.rider.passwordForgotVIPER.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForgotPasswordModel {

    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    /**
     * This JSON key contains a space, so it is mapped explicitly.
     */
    @SerializedName("error code")
    @Expose
    var errorCode: String? = null

}
