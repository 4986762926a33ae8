/*
 * Screen contract the presenter drives, covering progress toggling, the booking result and the
 * expired-token message.
 */
package com.privomex.rider.tripsMvp.View

import com.privomex.rider.tripsMvp.Model.DriverBook

interface TripView {
    fun onResponce(driverBook: DriverBook)
    fun showProgress()
    fun hideProgress()
    fun tokenExpiredOnTrip(msg:String?)

}
