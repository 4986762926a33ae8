/*
 * Callbacks through which the trip-history screen gets results, hides progress and handles token
 * expiry.
 */
package com.privomex.rider.tripFeedAllMvp.View

import com.privomex.rider.BeanForHistory.BookingHistory

interface AllTripView {
    fun hideProgressAllTrip()
    fun onResponce(mAllTripFeed: BookingHistory)
    fun onTokenExpired(msg:String?)
}
