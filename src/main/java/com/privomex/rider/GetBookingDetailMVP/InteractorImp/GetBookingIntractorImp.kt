/*
 * Bridges the booking-detail presenter and the web service. A fetch request goes out through
 * WebService with this object as its callback, and each network outcome is relayed to the
 * presenter this object was built with. Success, plain failure and token expiry each map to their
 * own presenter method.
 */
package com.privomex.rider.GetBookingDetailMVP.InteractorImp

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.Interfaces.GetBoolkedUserDataContractor
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class GetBookingIntractorImp(private val getBookingsPresenterImp: GetBookingsPresenterImp) : GetBoolkedUserDataContractor.GetBookingDetailIntractor, NetworkInterfaces.GetBookingsDetail {

    override fun getBookingsDetailSuccess(bookingsDetailBean: Bookeddriverdata) {
        getBookingsPresenterImp.updateDataAfterBookingDetails(bookingsDetailBean.message.toString(), bookingsDetailBean)
    }

    override fun getBookingsDetailFailure() {
        getBookingsPresenterImp.failure()
    }

    override fun getBookingsDetailsIntractor(bookingId: String) {
        // Passing this makes the interactor the receiver of the three result callbacks in this
        // class.
        WebService.getInstance().callBookingDetails(bookingId, this)
    }

    override fun getBookingsFailureOnTokenError(msg: String?) {
        getBookingsPresenterImp.onTokenExpired(msg)
    }
}
