/*
 * Gson model with every field nullable, so absent keys read as null. Each list field holds all
 * entries the server sends under its key.
 */
package com.privomex.rider.userSignupMvp.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.privomex.rider.models.Response.CountryDetail
import com.privomex.rider.models.Response.TimeDetail
import com.privomex.rider.models.Response.UserDetail

/**
 * The sign_up response. Like GoogleSignUpBean, but userdetail is a list.
 */
class RegisterDetailModel {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    /**
     * Even a single user arrives as a list, so an empty or absent key leaves no user to read.
     */
    @SerializedName("userdetail")
    @Expose
    var userDetail: List<UserDetail>? = null
    /**
     * TimeDetail has no fields, so each entry keeps nothing.
     */
    @SerializedName("time_detail")
    @Expose
    var timeDetail: List<TimeDetail>? = null
    @SerializedName("country_detail")
    @Expose
    var countryDetail: List<CountryDetail>? = null
    @SerializedName("userimagepath")
    @Expose
    var userimagepath: String? = null
    /**
     * The Kotlin name differs from the JSON key "token".
     */
    @SerializedName("token")
    @Expose
    var backendToken: String? = null
}
