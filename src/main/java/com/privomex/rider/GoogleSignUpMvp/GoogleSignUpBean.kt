/*
 * Gson model for the social sign-up response. It combines status, message and errors with the
 * user's detail, country, cab and time lists, an image path and a backend token.
 */
package com.privomex.rider.GoogleSignUpMvp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.privomex.rider.models.Response.CabDetail
import com.privomex.rider.models.Response.CountryDetail
import com.privomex.rider.models.Response.TimeDetail
import com.privomex.rider.models.Response.UserDetail

class GoogleSignUpBean {

    @SerializedName("errors")
    @Expose
    var errors: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    /**
     * In the JSON this key is capitalised as Mail, unlike the other keys.
     */
    @SerializedName("Mail")
    @Expose
    var mail: String? = null
    @SerializedName("country_detail")
    @Expose
    var countryDetail: List<CountryDetail>? = null
    @SerializedName("cabDetails")
    @Expose
    var cabDetails: List<CabDetail>? = null
    @SerializedName("time_detail")
    @Expose
    var timeDetail: List<TimeDetail>? = null
    @SerializedName("userimagepath")
    @Expose
    var userimagepath: String? = null
    @SerializedName("userdetail")
    @Expose
    var userDetail: UserDetail? = null
    /**
     * The JSON key token is stored as backendToken, which keeps it apart from the device token
     * that the login request sends.
     */
    @SerializedName("token")
    @Expose
    var backendToken: String? = null

}
