/*
 * Bridges the presenter and the web layer by passing a booking to WebService with itself as the
 * callback. It then forwards success, plain failure and token failure to the presenter that
 * created it.
 */
package com.privomex.rider.tripsMvp.Presenter

import android.util.Log

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService
import com.privomex.rider.tripsMvp.Model.DriverBook

class TripInteractorImp(internal var tripPresenterImp: TripPresenterImp) : TripIntractor, NetworkInterfaces.BookTrip {

    override fun toSetDataForResponce(tripBookBean: DriverBook) {
        WebService.getInstance().callTripBookBeanCall(tripBookBean,this)
    }

    override fun onSuccess(driverBook: DriverBook?) {
        Log.d("TripBookBean", "" + driverBook!!)
        tripPresenterImp.tripBookingSuccess(driverBook)

    }

    override fun onFailure() {
        tripPresenterImp.tripBookingFailure()

    }

    override fun bookTripFailureOnTokenError(msg: String?) {
        // Passes msg through unchanged, and the presenter hands it on to the view.
        tripPresenterImp.tokenExpiredOnTrip(msg)
    }
}
