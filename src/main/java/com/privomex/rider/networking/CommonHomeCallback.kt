/*
 * Dispatches the home-screen common API response to CommonApiHome. A body with code 420 goes to
 * the token-error handler, any other body goes to commonApiHomeSuccess, and a request failure goes
 * to commonApiHomeFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CommonHomeCallback(private val commonApiHome: NetworkInterfaces.CommonApiHome) :
    Callback<HomeCommonApiBean> {

    override fun onResponse(call: Call<HomeCommonApiBean>?, response: Response<HomeCommonApiBean>?) {
        if(response!=null) {
            if (response.body() != null) {
                // The two tests are exact opposites, so a non-null body triggers exactly one
                // listener call, while a null response or body triggers none.
                if (response.body()?.code == 420) {
                    commonApiHome.commonApiFailureOnTokenError(response.body()?.message)
                }
                if (response.body()?.code != 420) {
                    commonApiHome.commonApiHomeSuccess(response.body()!!)
                }
            }
        }
    }

    override fun onFailure(call: Call<HomeCommonApiBean>?, t: Throwable?) {
        commonApiHome.commonApiHomeFailure()
    }
}
