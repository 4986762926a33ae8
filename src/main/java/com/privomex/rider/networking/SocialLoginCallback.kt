/*
 * Forwards a social-login response to SocailLoginWebServices. A non-null body goes to onSuccess
 * with no code or status check, and a null body calls nothing. On a request failure, the Throwable
 * itself is passed to onFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SocialLoginCallback(private val socialLoginInterface: NetworkInterfaces.SocailLoginWebServices) : Callback<GoogleSignUpBean> {

    override fun onResponse(call: Call<GoogleSignUpBean>, response: Response<GoogleSignUpBean?>) {
        if(response.body()!=null){
            socialLoginInterface.onSuccess(response.body()!!)
        }
    }

    override fun onFailure(call: Call<GoogleSignUpBean>, t: Throwable) {
        socialLoginInterface.onFailure(t)
    }
}
