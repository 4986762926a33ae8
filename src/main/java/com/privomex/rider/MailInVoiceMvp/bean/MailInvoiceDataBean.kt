/*
 * Gson model of the mail-invoice response. It has the same nullable message, status and code
 * fields as the logout model.
 */
package com.privomex.rider.MailInVoiceMvp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MailInvoiceDataBean {
    @SerializedName("message")
    @Expose
    val message: String? = null

    @SerializedName("status")
    @Expose
    val status: String? = null


    @SerializedName("code")
    @Expose
    val code: Int? = null
}
