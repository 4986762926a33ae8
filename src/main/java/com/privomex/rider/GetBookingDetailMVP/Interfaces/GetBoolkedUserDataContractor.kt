/*
 * Groups the presenter and interactor roles for fetching booking details; the presenter starts a
 * fetch and receives its success, failure and token-expiry results.
 */
package com.privomex.rider.GetBookingDetailMVP.Interfaces

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata

interface GetBoolkedUserDataContractor {

    interface GetBookingDetailPresenter {
        fun getDataForBookingDetails(bookingId: String)

        fun updateDataAfterBookingDetails(msg: String, bookingData: Bookeddriverdata)

        fun failure()

        fun onTokenExpired(msg: String?)
    }

    interface GetBookingDetailIntractor {
        fun getBookingsDetailsIntractor(bookingId: String)
    }
}
