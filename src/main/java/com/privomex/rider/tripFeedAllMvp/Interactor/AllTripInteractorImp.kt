/*
 * Fetches every trip for the user through the shared WebService and relays each outcome to the
 * presenter that created it. Because it both sends the request and receives the network callbacks,
 * success hands over the BookingHistory, failure carries no data, and a token error forwards its
 * message.
 */
package com.privomex.rider.tripFeedAllMvp.Interactor

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService
import com.privomex.rider.tripFeedAllMvp.InterfacesProvider.InterfacesContractor
import com.privomex.rider.tripFeedAllMvp.Presenter.AllTripPresenterImp

class AllTripInteractorImp (private val allTripPresenterImp: AllTripPresenterImp) : InterfacesContractor.Interactor, NetworkInterfaces.AllTripByUserWebInterface {

    override fun userDetailFailureOnTokenError(msg:String?) {
        allTripPresenterImp.afterTokenExpired(msg)
    }

    override fun setParametersForHitApi() {
        WebService.getInstance().callAllTripByUser(this)
    }


    override fun onSuccessAllTrip(allTripFeed: BookingHistory) {
        allTripPresenterImp.afterSuccessResponceAllTrip(allTripFeed)
    }

    override fun onFailureAllTrip() {
        allTripPresenterImp.afterFailureResponceAllTrip()
    }

}
