package com.privomex.rider.networking.modelForGoogleApiMap

import com.privomex.rider.models.Response.AutoCompleteAddres

/**
 * Google's place text search answer: results and status, as geocode gives them.
 */
typealias PlaceSearchApiBean = AutoCompleteAddres
