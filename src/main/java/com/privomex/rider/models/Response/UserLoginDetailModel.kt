/*
 * Gson fills each field from the key above it, leaving null where the reply lacks the key.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The login response; the keys follow GoogleSignUpBean's, the social login response.
 */
class UserLoginDetailModel {
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("errorcode")
    @Expose
    var errorcode: String? = null
    @SerializedName("userdetail")
    @Expose
    var userDetail: UserDetail? = null
    @SerializedName("userimagepath")
    @Expose
    var userimagepath: String? = null
    /**
     * JSON "token" lands here; tests store it in preferences as "backendToken".
     */
    @SerializedName("token")
    @Expose
    var backendToken: String? = null
}
