/*
 * Sends the change request through the WebService singleton, with itself as the callback, and
 * turns each outcome into a presenter call. A success passes the model's message and status, a
 * generic failure passes an empty message, and a token error goes to tokenExpired.
 */
package com.privomex.rider.passwordChangeMvp.Presenter

import android.util.Log

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService
import com.privomex.rider.passwordChangeMvp.Model.ChangePasswordModel

class ChnagePasswordInterctorImp(internal var changePasswordPresenterImp: ChangePasswordPresenterImp):ChangePasswordInterector,
        NetworkInterfaces.ChangePassword {

    override fun setBody(oldpassword: String, newpassword: String, confirmpassword: String) {
        WebService.getInstance().callChangePassword(oldpassword, newpassword, confirmpassword, this as NetworkInterfaces.ChangePassword);
    }

    override fun onSuccess(changePasswordModel: ChangePasswordModel) {
        Log.d("success",changePasswordModel.status);
        // Only a "success" answer arrives here; it may lack "message".
        changePasswordPresenterImp.setSuccessMsg(changePasswordModel.message ?: "",changePasswordModel.status!!)
    }

    override fun onFailure() {
        // Failure reuses setSuccessMsg, so the view can tell it apart from success only by the
        // status text.
        changePasswordPresenterImp.setSuccessMsg("","there is problem")
    }

    override fun changeFailureOnTokenError(msg: String?) {
        changePasswordPresenterImp.tokenExpired(msg)

    }
}
