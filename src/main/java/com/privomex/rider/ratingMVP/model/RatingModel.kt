/*
 * Holds the rating reply that Gson fills from the JSON keys status, message and code; the setters
 * are private, so code outside the class can only read them.
 */
package com.privomex.rider.ratingMVP.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingModel {

    @Expose
    @SerializedName("status")
    var status: String? = null
        private set

    @Expose
    @SerializedName("message")
    var message: String? = null
        private set

    @Expose
    @SerializedName("code")
    var code: Int? = null
        private set

}
