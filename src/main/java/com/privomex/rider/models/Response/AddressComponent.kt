/*
 * Holds one address component parsed from JSON: long and short names plus its list of type
 * strings, all nullable.
 */
package com.privomex.rider.models.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddressComponent {
    @Expose
    @SerializedName("long_name")
    var longName: String? = null

    @Expose
    @SerializedName("short_name")
    var shortName: String? = null

    @Expose
    @SerializedName("types")
    var types: List<String>? = null
}
