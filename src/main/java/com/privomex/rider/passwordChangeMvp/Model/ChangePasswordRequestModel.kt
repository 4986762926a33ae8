/*
 * Gson-mapped body with the old, new and confirmation passwords under the keys in each
 * SerializedName; the empty constructor leaves all three null.
 */
package com.privomex.rider.passwordChangeMvp.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordRequestModel 
{
    constructor(){}

    @SerializedName("oldpassword")
    @Expose
    var oldPassword: String? = null

    @SerializedName("newpassword")
    @Expose
    var newpassword: String? = null

    @SerializedName("confirmpassword")
    @Expose
    var confirmpassword: String? = null

}
