/*
 * Routes a Retrofit booking-detail response to the GetBookingsDetail listener. Code 420 in the
 * body reports a token error with the server message, any other parsed body goes to
 * getBookingsDetailSuccess, and a network or conversion failure calls getBookingsDetailFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class BookingDetailsCallback(private val bookingsDetail: NetworkInterfaces.GetBookingsDetail) :
    Callback<Bookeddriverdata> {

    override fun onResponse(call: Call<Bookeddriverdata>?, response: Response<Bookeddriverdata>?) {
        if(response!=null) {
            // A null response, or a null body as Retrofit gives for a non-2xx status, ends the
            // call with no listener notified.
            if (response.body() != null) {
                if (response.body()?.code == 420) {
                    bookingsDetail.getBookingsFailureOnTokenError(response.body()?.message)
                } else {
                    if (response.body() != null) {
                        bookingsDetail.getBookingsDetailSuccess(response.body()!!)
                    } else {
                        bookingsDetail.getBookingsDetailSuccess(Bookeddriverdata())
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<Bookeddriverdata>?, t: Throwable?) {
        bookingsDetail.getBookingsDetailFailure()
    }
}
