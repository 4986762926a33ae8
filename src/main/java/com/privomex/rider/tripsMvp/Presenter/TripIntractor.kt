/*
 * Lets the presenter start a booking without depending on WebService directly.
 */
package com.privomex.rider.tripsMvp.Presenter

import com.privomex.rider.tripsMvp.Model.DriverBook

interface TripIntractor {
    fun toSetDataForResponce(tripBookBean: DriverBook)
}
