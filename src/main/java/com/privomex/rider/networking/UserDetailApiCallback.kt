/*
 * Delivers the getuserdetails answer, a DataUser, to userDetailInterface: code 420 goes to the
 * token-error method, any other body to onSuccessUserDeatil, and a failed call to
 * onFailureUserDetail.
 */
package com.privomex.rider.networking

import com.privomex.rider.models.Response.DataUser
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserDetailApiCallback(private val userProfileData: NetworkInterfaces.userDetailInterface) :
    Callback<DataUser> {

    override fun onResponse(call: Call<DataUser>?, response: Response<DataUser>?) {
        if(response!=null) {
            // A null body, given by Retrofit on non-2xx statuses, reaches no method, and neither
            // does a null response.
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    userProfileData.userDetailFailureOnTokenError(response.body()?.message)
                } else {
                    userProfileData.onSuccessUserDeatil(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<DataUser>?, t: Throwable?) {
        userProfileData.onFailureUserDetail()
    }
}
