/*
 * Callbacks a screen implements to receive loaded booking details or a token-expiry message.
 */
package com.privomex.rider.GetBookingDetailMVP.View

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata

interface GetBookedDriverDataView{

    fun updateBookingsDetailView(msg: String, bookingData: Bookeddriverdata)
    fun onTokenExpired(msg: String?)

}
