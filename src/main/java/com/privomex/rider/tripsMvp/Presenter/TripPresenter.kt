/*
 * Presenter contract with one entry point to book a trip and three callbacks for its outcomes.
 */
package com.privomex.rider.tripsMvp.Presenter

import com.privomex.rider.tripsMvp.Model.DriverBook

interface TripPresenter {
    fun toSetdataForGetResponce(bookingdetail: DriverBook)
    fun tripBookingSuccess(driverBook: DriverBook)
    fun tripBookingFailure()
    fun tokenExpiredOnTrip(msg:String?)
}
