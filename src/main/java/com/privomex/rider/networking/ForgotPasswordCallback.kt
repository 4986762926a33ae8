/*
 * Hands a forgot-password response to ForgotPasswordInterface. Any non-null body goes to onSuccess
 * whatever its status or code, and a thrown failure goes to onFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.passwordForgotVIPER.Model.ForgotPasswordModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ForgotPasswordCallback(private val forgotPasswordInterface: NetworkInterfaces.ForgotPasswordInterface) : Callback<ForgotPasswordModel> {
    override fun onResponse(call: Call<ForgotPasswordModel>, response: Response<ForgotPasswordModel>) {
        // A null body, such as one from a non-2xx status, calls neither method.
        if(response.body()!=null){
            forgotPasswordInterface.onSuccess(response.body()!!)
        }
    }

    override fun onFailure(call: Call<ForgotPasswordModel>, t: Throwable) {
                forgotPasswordInterface.onFailure()
    }
}
