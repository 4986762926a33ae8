/*
 * Screen callbacks the trip-action presenter uses: progress on and off around a request, the
 * result, and token expiry.
 */
package com.privomex.rider.OnBookingTripActionsMvp.View

import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean

interface OnTripActionView {
    fun showProgressOnTripAction()
    fun hideProgressOnTripAction()
    fun onTripActionResponce(msg: String, tripActionBean: TripActionBean)
    fun onTokenExpired(msg: String?)
}
