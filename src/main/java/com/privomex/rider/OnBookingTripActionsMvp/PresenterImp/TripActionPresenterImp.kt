/*
 * Runs the trip-action screen's request cycle. A request shows the view's progress and hands its
 * arguments to an interactor that holds this presenter, so the replies come back here. On success,
 * progress is hidden first, and then the message and bean go to the view.
 */
package com.privomex.rider.OnBookingTripActionsMvp.PresenterImp

import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.OnBookingTripActionsMvp.ContractorInterfaces
import com.privomex.rider.OnBookingTripActionsMvp.InteratorImp.TripActionInteractor
import com.privomex.rider.OnBookingTripActionsMvp.View.OnTripActionView

class TripActionPresenterImp(private val tripActionView: OnTripActionView) : ContractorInterfaces.Presenter{
    /**
     * Built while the presenter is still being constructed, passing this. The interactor only
     * stores the reference, and it calls back only after a request goes through it.
     */
    private var interactor: ContractorInterfaces.Interactor = TripActionInteractor(this)
    override fun failure() {

    }

    override fun updateDatatOnTripAction(msg: String, tripActionBean: TripActionBean) {
        tripActionView.hideProgressOnTripAction()
        tripActionView.onTripActionResponce(msg,tripActionBean)
    }

    override fun getTripActionPresenter(actionType: String, bookingId: String, cancelledReason: String) {
        tripActionView.showProgressOnTripAction()
        interactor.getTripActionData(actionType, bookingId, cancelledReason)
    }

    override fun onTokenExpired(msg: String?) {
        tripActionView.onTokenExpired(msg)
    }

}
