/*
 * Connects the trip-action presenter to the web service. getTripActionData sends the request with
 * this object as the callback. The three callbacks then pass the outcome back to the presenter as
 * an update, a failure or a token-expiry message.
 */
package com.privomex.rider.OnBookingTripActionsMvp.InteratorImp

import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.OnBookingTripActionsMvp.ContractorInterfaces
import com.privomex.rider.OnBookingTripActionsMvp.PresenterImp.TripActionPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class TripActionInteractor(private val presenter : TripActionPresenterImp) : ContractorInterfaces.Interactor, NetworkInterfaces.TripActionResponce {

    override fun tripActionResponceSuccess(tripActionBean: TripActionBean) {
        // Only a non-empty message counts as a successful update; an empty message is routed to
        // failure even though the call succeeded.
        if (tripActionBean.message!=""){
            presenter.updateDatatOnTripAction(tripActionBean.message.toString(),tripActionBean)
        }
        else{
            presenter.failure()
        }
    }

    override fun tripActionResponceFailure() {
        presenter.failure()
    }

    override fun getTripActionData(actionType: String, booking_id: String, cancelled_reason: String) {
        WebService.getInstance()!!.callDrivertripaction(actionType,booking_id,cancelled_reason,this)
    }

    override fun tripActionFailureOnTokenError(msg: String?) {
        presenter.onTokenExpired(msg)
    }

}
