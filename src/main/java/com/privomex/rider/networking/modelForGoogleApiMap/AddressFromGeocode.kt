package com.privomex.rider.networking.modelForGoogleApiMap

import com.privomex.rider.models.Response.AutoCompleteAddres

/**
 * Google's geocode answer: results with their formatted_address, and status.
 */
typealias AddressFromGeocode = AutoCompleteAddres
