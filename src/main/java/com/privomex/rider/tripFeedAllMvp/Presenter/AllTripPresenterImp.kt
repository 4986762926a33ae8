/*
 * Connects the trip-history view to an interactor created in the init block. setParameters starts
 * the request, and the interactor calls back with success, failure or token expiry. Success and
 * failure both hide the progress indicator, while token expiry only notifies the view.
 */
package com.privomex.rider.tripFeedAllMvp.Presenter

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.tripFeedAllMvp.Interactor.AllTripInteractorImp
import com.privomex.rider.tripFeedAllMvp.InterfacesProvider.InterfacesContractor
import com.privomex.rider.tripFeedAllMvp.View.AllTripView

class AllTripPresenterImp
//*******************presener constructor************
(internal var allTripView: AllTripView) : InterfacesContractor.Presenter {
    private var allTripInteractor: InterfacesContractor.Interactor

    init {
        // Passing this makes the presenter the target of every interactor callback.
        allTripInteractor = AllTripInteractorImp(this)
    }

    override fun afterTokenExpired(msg:String?) {
        allTripView.onTokenExpired(msg)
    }

    override fun setParameters() {
        allTripInteractor.setParametersForHitApi()
    }

    override fun afterSuccessResponceAllTrip(bookingHistory: BookingHistory) {
        allTripView.hideProgressAllTrip()
        allTripView.onResponce(bookingHistory)
    }

    override fun afterFailureResponceAllTrip() {
        allTripView.hideProgressAllTrip()
    }

}
