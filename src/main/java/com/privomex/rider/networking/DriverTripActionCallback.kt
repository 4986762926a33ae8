/*
 * Passes a trip-action response to the TripActionResponce listener. Code 420 reports a token
 * error, and a body whose status is "success" and whose message is not the empty string reports
 * success. A request failure calls tripActionResponceFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.OnBookingTripActionsMvp.Bean.TripActionBean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DriverTripActionCallback(private val tripActionResponce: NetworkInterfaces.TripActionResponce) :
    Callback<TripActionBean> {

    override fun onResponse(call: Call<TripActionBean>?, response: Response<TripActionBean>?) {
        if (response != null) {
            if (response.body() != null) {
                if (response.body()?.code == 420) {
                    tripActionResponce.tripActionFailureOnTokenError(response.body()?.message)
                }
                // This check runs even after a 420. A body that is not a success, or whose message
                // equals "", produces no listener call here.
                if(response.body()?.status == "success"){
                    if(response.body()?.message != ""){
                        tripActionResponce.tripActionResponceSuccess(response.body()!!)
                    }

                }
            }
        }
    }

    override fun onFailure(call: Call<TripActionBean>?, t: Throwable?) {
        tripActionResponce.tripActionResponceFailure()
    }
}
