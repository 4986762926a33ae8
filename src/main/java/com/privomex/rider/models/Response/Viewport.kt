/*
 * Gson model for a JSON viewport object, holding its northeast and southwest corners, either of
 * which stays null when absent.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Viewport {

    @SerializedName("northeast")
    @Expose
    var northeast: Northeast? = null
    @SerializedName("southwest")
    @Expose
    var southwest: Southwest? = null

}
