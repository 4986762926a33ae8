/*
 * Retrofit callback that passes a sign-up reply to the given listener. No reply is dropped: an
 * empty body, an HTTP error status and a transport failure all end in onFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RegisterWebServiceCallback(private val registerResponseInterface: NetworkInterfaces.RegisterWebServiceInterface) : Callback<RegisterDetailModel> {

    /**
     * As in LoginServiceCallback, a null body reports onFailure.
     */
    override fun onResponse(call: Call<RegisterDetailModel>, response: Response<RegisterDetailModel?>) {
        // There is no code 420 check here, so a body with any status goes to onSuccess.
        if (response.body() != null) {
            registerResponseInterface.onSuccess(response.body()!!)
        } else {
            registerResponseInterface.onFailure()
        }
    }

    override fun onFailure(call: Call<RegisterDetailModel>, t: Throwable) {
        registerResponseInterface.onFailure()
    }
}
