/*
 * Gson-mapped reply to a password change: every field is nullable, "code" defaults to 0 and the
 * others stay null when absent.
 */
package com.privomex.rider.passwordChangeMvp.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordModel 
{

    @SerializedName("code")
    @Expose
    var code: Int? = 0

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("Isactive")
    @Expose
    var isactive: String? = null


}
