/*
 * Reports a login response to LoginWebServiceInterface. It passes the body's status and errorcode
 * as strings, together with the whole body, to onSuccess. A null body or a request failure calls
 * onFailure.
 */
package com.privomex.rider.networking

import android.util.Log
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.Response.UserLoginDetailModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginServiceCallback(private val loginResponseInterface: NetworkInterfaces.LoginWebServiceInterface) : Callback<UserLoginDetailModel> {


    override fun onResponse(call: Call<UserLoginDetailModel>, response: Response<UserLoginDetailModel?>) {
        if (response.body() != null) {
            // In Kotlin, toString() on a null status or errorcode yields the text "null" rather
            // than throwing, so onSuccess always gets two non-null strings.
            loginResponseInterface.onSuccess(
                response.body()?.status.toString(),
                response.body()?.errorcode.toString(), response.body()!!
            )
            Log.d("WebServices", "" + response.body())
        } else {
            loginResponseInterface.onFailure()
        }

    }

    override fun onFailure(call: Call<UserLoginDetailModel>, t: Throwable) {
        loginResponseInterface.onFailure()
    }
}
