/*
 * Turns a Retrofit rating answer into one call on RatingInterface: the token-error method for code
 * 420, onSuccess for any other body, and onFailure for a failed call.
 */
package com.privomex.rider.networking

import com.privomex.rider.ratingMVP.model.RatingModel
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RatingWebserviceCallback(private val ratingInterface: NetworkInterfaces.RatingInterface) :
    Callback<RatingModel> {

    override fun onResponse(call: Call<RatingModel>?, response: Response<RatingModel>?) {
        if(response!=null) {
            // No method runs for a null body, which Retrofit gives on non-2xx statuses, so the
            // screen then hears nothing.
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    ratingInterface.ratingFailureOnTokenError(response.body()?.message)
                } else {
                    ratingInterface.onSuccess(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<RatingModel>?, t: Throwable?) {
        ratingInterface.onFailure()
    }
}
