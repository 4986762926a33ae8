/*
 * Hands the profile_edit answer, a DataUser under its alias, to ProfileEditWebServiceInterface:
 * code 420 goes to the token-error method, other bodies to onSuccess, and failed calls to
 * onFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.models.Response.ProfileEditModel
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ProfileEditCallback(private val profileEditInterface: NetworkInterfaces.ProfileEditWebServiceInterface) :
    Callback<ProfileEditModel> {

    override fun onResponse(call: Call<ProfileEditModel>?, response: Response<ProfileEditModel>?) {
        if(response!=null) {
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    profileEditInterface.profileEditFailureOnTokenError(response.body()?.message)
                } else {
                    // The check above has already ruled out a null body.
                    profileEditInterface.onSuccess(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<ProfileEditModel>?, t: Throwable?) {
        // Called when there is no connection or the body can't be read; the cause is dropped.
        profileEditInterface.onFailure()
    }
}
