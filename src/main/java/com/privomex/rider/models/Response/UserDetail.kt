/*
 * Gson model in which every field is a nullable string, so a key missing from the JSON leaves null
 * instead of failing the parse. It is shared by login, social login and sign-up.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The rider's profile as login, social login and sign-up return it. dob is "yyyy-MM-dd".
 */
class UserDetail {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("username")
    @Expose
    var username: String? = null
    /**
     * Holds only the image value; the path that goes before it, userimagepath, is on the enclosing
     * responses, not here.
     */
    @SerializedName("image")
    @Expose
    var image: String? = null
    @SerializedName("mobile")
    @Expose
    var mobile: String? = null
    @SerializedName("email")
    @Expose
    var email: String? = null
    @SerializedName("dob")
    @Expose
    var dob: String? = null
    @SerializedName("gender")
    @Expose
    var gender: String? = null
    @SerializedName("facebook_id")
    @Expose
    var facebookId: String? = null
    @SerializedName("address")
    @Expose
    var address: String? = null
}
