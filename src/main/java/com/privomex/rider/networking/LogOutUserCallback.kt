/*
 * Forwards a logout response to LogoutUserInterfaces. A non-null body goes to onSuccess without
 * its contents being inspected, and a request failure goes to onFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.LogoutMvp.bean.LogoutApiModel
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LogOutUserCallback(private val logoutUserInterfaces: NetworkInterfaces.LogoutUserInterfaces) : Callback<LogoutApiModel> {
    override fun onResponse(call: Call<LogoutApiModel>, response: Response<LogoutApiModel>) {
        // With a null body no listener method is called.
        if(response.body()!=null){
            logoutUserInterfaces.onSuccess(response.body()!!)
        }
    }

    override fun onFailure(call: Call<LogoutApiModel>, t: Throwable) {
        logoutUserInterfaces.onFailure()
    }
}
