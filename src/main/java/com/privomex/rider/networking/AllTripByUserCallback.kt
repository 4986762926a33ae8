/*
 * Turns the result of a Retrofit booking-history request into calls on the
 * AllTripByUserWebInterface listener. A body with code 420 goes to the token-error handler with
 * its message, any other non-null body goes to onSuccessAllTrip, and a transport or conversion
 * failure goes to onFailureAllTrip.
 */
package com.privomex.rider.networking

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AllTripByUserCallback(private val allTripByUserWebInterface: NetworkInterfaces.AllTripByUserWebInterface) : Callback<BookingHistory> {

    override fun onResponse(call: Call<BookingHistory>, response: Response<BookingHistory?>) {
        // Retrofit leaves body() null for a non-2xx HTTP status or an empty body, and in that case
        // no listener method is called.
        if (response.body() != null) {
            if (response.body()?.code == 420) {
                if (response.body()?.code == 420) {
                    allTripByUserWebInterface.userDetailFailureOnTokenError(response.body()?.message)
                }
            } else {
                if (response.body() != null) {
                    allTripByUserWebInterface.onSuccessAllTrip(response.body()!!)
                } else {
                    val m = BookingHistory()
                    m.status = "sorry"
                    allTripByUserWebInterface.onSuccessAllTrip(m)
                }
            }
        }
    }

    override fun onFailure(call: Call<BookingHistory>, t: Throwable) {
        allTripByUserWebInterface.onFailureAllTrip()
    }
}
