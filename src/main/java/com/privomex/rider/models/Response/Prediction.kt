/*
 * Gson model of one suggestion: its full description and, through structured_formatting, its main
 * and secondary text.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Prediction {
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("structured_formatting")
    @Expose
    var structuredFormatting: StructuredFormatting? = null
}
