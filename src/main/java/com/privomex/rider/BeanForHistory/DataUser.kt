/*
 * Holds one user's id, name, mobile number and image as Gson reads them from a history user list;
 * each field is null when its key is absent.
 */
package com.privomex.rider.BeanForHistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataUser : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("mobile")
    @Expose
    var mobile: String? = null
    @SerializedName("image")
    @Expose
    var image: String? = null
}
