/*
 * Gson model of one advertisement entry, holding an image and a link string, each null when its
 * key is absent.
 */
package com.privomex.rider.HomeCommonApiMVP.Bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Advertisement {

    @SerializedName("image")
    @Expose
    var image: String? = null
    @SerializedName("link")
    @Expose
    var link: String? = null

}
