/*
 * Holds name, image, contact and address fields parsed from JSON, each matched to its key by
 * @SerializedName and left null when the key is absent.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @get:JvmName("getName")
    @Expose
    @SerializedName("name")
    var name: String? = null
        private set

    @get:JvmName("getImage")
    @Expose
    @SerializedName("image")
    var image: String? = null
        private set

    @get:JvmName("getEmail")
    @Expose
    @SerializedName("email")
    var email: String? = null
        private set

    @get:JvmName("getPhone")
    @Expose
    @SerializedName("phone")
    var phone: String? = null
        private set

    @get:JvmName("getDob")
    @Expose
    @SerializedName("dob")
    var dob: String? = null
        private set

    @get:JvmName("getAddress")
    @Expose
    @SerializedName("address")
    var address: String? = null
        private set

    @get:JvmName("getZipcode")
    @Expose
    @SerializedName("zipcode")
    var zipcode: String? = null
        private set

    @get:JvmName("getCity")
    @Expose
    @SerializedName("city")
    var city: String? = null
        private set

    @get:JvmName("getState")
    @Expose
    @SerializedName("state")
    var state: String? = null
        private set

    @get:JvmName("getCountry")
    @Expose
    @SerializedName("country")
    var country: String? = null
        private set

}
