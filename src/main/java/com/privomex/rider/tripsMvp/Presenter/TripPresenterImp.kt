/*
 * Turns a view's booking request into a network call and maps each outcome back to view updates.
 */
package com.privomex.rider.tripsMvp.Presenter

import com.privomex.rider.tripsMvp.Model.DriverBook
import com.privomex.rider.tripsMvp.TripRouter.TripRoutingImp
import com.privomex.rider.tripsMvp.View.TripView

class TripPresenterImp(mtripView: TripView) : TripPresenter {

    internal var mtripView: TripView = mtripView
    internal var mtripRoutingImp: TripRoutingImp = TripRoutingImp()
    /**
     * Receives this so results come back here, and mtripView is assigned above it, so callbacks
     * can already use the view.
     */
    internal var mTripInteractor: TripIntractor = TripInteractorImp(this)


    override fun toSetdataForGetResponce(bookingdetail: DriverBook) {
        mtripView.showProgress()
        mTripInteractor.toSetDataForResponce(bookingdetail)
    }

    override fun tripBookingSuccess(driverBook: DriverBook) {
        mtripView.onResponce(driverBook)
        mtripView.hideProgress()
    }

    /**
     * Failure only hides the spinner, and the view gets no other notice.
     */
    override fun tripBookingFailure() {
        mtripView.hideProgress()
    }

    override fun tokenExpiredOnTrip(msg: String?) {
        mtripView.tokenExpiredOnTrip(msg)
    }
}
