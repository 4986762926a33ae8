/*
 * Declares the trip-action contract: the presenter passes an action type, booking id and cancel
 * reason to the interactor, then receives updated data, a failure or token expiry.
 */
package com.privomex.rider.OnBookingTripActionsMvp

import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean

interface ContractorInterfaces {
    interface Presenter {
        fun updateDatatOnTripAction(msg: String, tripActionBean: TripActionBean)
        fun failure()
        fun getTripActionPresenter(actionType: String, booking_id: String, cancelled_reason: String)

        fun onTokenExpired(msg: String?)
    }

    interface Interactor {
        fun getTripActionData(actionType: String, booking_id: String, cancelled_reason: String)
    }
}
