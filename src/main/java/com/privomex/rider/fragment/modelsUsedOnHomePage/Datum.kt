/*
 * Gson model for one nearby driver. It holds string fields plus a nested rate card and car
 * details, and every field stays null when its key is missing.
 */
package com.privomex.rider.fragment.modelsUsedOnHomePage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {
    @SerializedName("driver_id")
    @Expose
    var driver_id: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("distance")
    @Expose
    var distance: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("ratecard")
    @Expose
    var ratecard: Ratecard? = null

    @SerializedName("cardata")
    @Expose
    var cardata: Cardata? = null

}
