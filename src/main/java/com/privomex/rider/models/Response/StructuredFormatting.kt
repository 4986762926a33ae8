/*
 * Gson model of a suggestion's two text parts, read from main_text and secondary_text.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StructuredFormatting {
    @SerializedName("main_text")
    @Expose
    var mainText: String? = null
    @SerializedName("secondary_text")
    @Expose
    var secondaryText: String? = null
}
