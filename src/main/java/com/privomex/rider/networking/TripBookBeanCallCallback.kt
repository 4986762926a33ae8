/*
 * Reports a booking answer, a DriverBook, to the BookTrip interface: code 420 goes to the
 * token-error method with the message, any other body to onSuccess, and a failed call to
 * onFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.tripsMvp.Model.DriverBook
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TripBookBeanCallCallback(private val bookTripInterFaces: NetworkInterfaces.BookTrip) :
    Callback<DriverBook> {

    override fun onResponse(call: Call<DriverBook>?, response: Response<DriverBook>?) {
        if(response!=null) {
            // With a null body, as for non-2xx statuses, none of these methods runs here.
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    bookTripInterFaces.bookTripFailureOnTokenError(response.body()?.message)
                } else {
                    bookTripInterFaces.onSuccess(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<DriverBook>?, t: Throwable?) {
        bookTripInterFaces.onFailure()
    }
}
