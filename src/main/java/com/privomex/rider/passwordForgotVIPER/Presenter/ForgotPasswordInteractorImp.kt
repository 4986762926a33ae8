/*
 * Sends a forgot-password request for an email through the shared WebService and turns its
 * callback into presenter messages. setEmailID starts the call with this object as the listener.
 * onSuccess picks the success or failure path by the response status, and onFailure sends a string
 * resource. onFailure reads context with !!, so context must be set before a network failure is
 * reported.
 */
package com.privomex.rider.passwordForgotVIPER.Presenter

import android.content.Context
import android.util.Log

import com.privomex.rider.R
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService
import com.privomex.rider.passwordForgotVIPER.ForgotPaswordInterfacesContractor.InterfacesContrator
import com.privomex.rider.passwordForgotVIPER.Model.ForgotPasswordModel

class ForgotPasswordInteractorImp(internal var mforgotPasswordPresenterImp: ForgotPasswordPresenterImp) : InterfacesContrator.ForgotPasswordInteractor,
    NetworkInterfaces.ForgotPasswordInterface {

     /*****
      * @ForgotPasswordInteractorImp is a class in Presenter package
      * which implements  ForgotPasswordInteractor and ForgotPasswordInterface and its methods
      *
      * @param mforgotPasswordPresenterImp is a type of ForgotPasswordPresenterImp
      * holding it reference  to access its methods
      */

    internal var context: Context? = null

    override fun setEmailID(email: String) {

        val ws: WebService = WebService.getInstance()

        ws.callForgotWebService(email, this)

    }

    override fun onSuccess(forgotPasswordModel: ForgotPasswordModel) {

        // Only an exact, case-sensitive "success" counts as success, and any other status takes
        // the failure path. A null status or message throws.
        if (forgotPasswordModel.status!!.equals("success")) {
            Log.d("ForgotPasswordIntimp", forgotPasswordModel.status)

            mforgotPasswordPresenterImp.getMsgOnSuccess(forgotPasswordModel.message!!)

        } else {

            mforgotPasswordPresenterImp.getMsgOnFailed(forgotPasswordModel.message!!)

        }

    }

    override fun onFailure() {
        mforgotPasswordPresenterImp.getMsgOnFailed(context!!.resources.getString(R.string.error_msg_forgotPass))

    }


}
