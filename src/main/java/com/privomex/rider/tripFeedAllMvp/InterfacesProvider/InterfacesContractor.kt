/*
 * Defines the trip-history presenter, which starts a fetch and receives its three outcomes, and
 * the interactor that issues the request.
 */
package com.privomex.rider.tripFeedAllMvp.InterfacesProvider

import com.privomex.rider.BeanForHistory.BookingHistory

interface InterfacesContractor {
   interface Presenter{
       fun setParameters()
       fun afterSuccessResponceAllTrip(bookingHistory: BookingHistory)
       fun afterFailureResponceAllTrip()
       fun afterTokenExpired(msg:String?)
   }

    interface Interactor{
       fun setParametersForHitApi()

   }
}
