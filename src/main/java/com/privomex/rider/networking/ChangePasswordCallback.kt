/*
 * Maps a change-password response onto the ChangePassword listener, logging the HTTP message and
 * any thrown error under the onResponse and onFailure tags. Success needs a non-null body whose
 * status is exactly "success". Every other outcome, including a missing body or a network failure,
 * calls onFailure.
 */
package com.privomex.rider.networking

import android.util.Log
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.passwordChangeMvp.Model.ChangePasswordModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ChangePasswordCallback(private val changePasswordInterfaces: NetworkInterfaces.ChangePassword) : Callback<ChangePasswordModel> {

    override fun onResponse(call: Call<ChangePasswordModel>, response: Response<ChangePasswordModel?>) {
        val dataSaved = response.body()
        Log.e("onResponse", "" + response.message())
        // This check does not return, so a token-error body also falls through to the status check
        // below and then reaches onSuccess or onFailure as well.
        if (response.body()?.code == 420) {
            changePasswordInterfaces.changeFailureOnTokenError(response.body()?.message)
        }
        if (dataSaved != null) {
            if (dataSaved.status == "success") {
                changePasswordInterfaces.onSuccess(dataSaved)
            } else {
                changePasswordInterfaces.onFailure()
            }
        } else {
            changePasswordInterfaces.onFailure()
        }

    }

    override fun onFailure(call: Call<ChangePasswordModel>, t: Throwable) {
        Log.e("onFailure", "" + t)
        changePasswordInterfaces.onFailure()
    }
}
