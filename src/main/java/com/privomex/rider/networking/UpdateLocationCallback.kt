/*
 * Passes the location update answer, a HomeCommonApiBean, to LocationUpdateResponce: code 420 goes
 * to failureOnTokenError with the server's message, other bodies to locationUpdateSuccess, and
 * failed calls to locationUpdateFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateLocationCallback(private val locationUpdateResponse: NetworkInterfaces.LocationUpdateResponce) :
    Callback<HomeCommonApiBean> {

    override fun onResponse(call: Call<HomeCommonApiBean>?, response: Response<HomeCommonApiBean>?) {
        if(response!=null) {
            // A null body, which Retrofit gives for non-2xx statuses, skips all three methods.
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    locationUpdateResponse.failureOnTokenError(response.body()?.message)
                } else {
                    locationUpdateResponse.locationUpdateSuccess(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<HomeCommonApiBean>?, t: Throwable?) {
        // No connection or an unreadable body lands here; the cause is dropped.
        locationUpdateResponse.locationUpdateFailure()
    }
}
