/*
 * Drives booking-detail loading for a view. A request is handed to an interactor that the
 * presenter creates for itself, and the results come back through the contract methods. Success
 * and token expiry are then forwarded to the view.
 */
package com.privomex.rider.GetBookingDetailMVP.PresenterImp

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.InteractorImp.GetBookingIntractorImp
import com.privomex.rider.GetBookingDetailMVP.Interfaces.GetBoolkedUserDataContractor
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView

class GetBookingsPresenterImp(private val getBookedUserDataView: GetBookedDriverDataView) : GetBoolkedUserDataContractor.GetBookingDetailPresenter{


    private var interactor: GetBoolkedUserDataContractor.GetBookingDetailIntractor

    /**
     * The interactor is built with this presenter so its callbacks can reach back here; it exists
     * from construction, before any fetch is requested.
     */
    init {
      interactor=  GetBookingIntractorImp(this)
    }

    override fun onTokenExpired(msg: String?) {
        getBookedUserDataView.onTokenExpired(msg)
    }

    override fun getDataForBookingDetails(bookingId: String) {
        interactor.getBookingsDetailsIntractor(bookingId)
    }

    override fun updateDataAfterBookingDetails(msg: String, bookingData: Bookeddriverdata) {
        getBookedUserDataView.updateBookingsDetailView(msg, bookingData)
    }

    override fun failure() {
    }


}
