/*
 * Passes twenty multipart parts to WebService in a fixed order and registers itself as the
 * callback. A parsed reply reaches the presenter through getResponceMsg, and any failure reaches
 * failureSignUp.
 */
package com.privomex.rider.userSignupMvp.Presenter

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService
import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel
import okhttp3.RequestBody

/**
 * Sends the sign-up through WebService and is its callback, passing each outcome to the presenter.
 */
class SignUpInteractorImp(internal var mSignUpPresenterImp: SignUpPresenterImp) : SignUpInteractor, NetworkInterfaces.RegisterWebServiceInterface {

    override fun setSignUpCredentials(name: RequestBody, email: RequestBody, username: RequestBody, mobile: RequestBody, password: RequestBody, isdevice: RequestBody,
                                      token: RequestBody, facebook_id: RequestBody, twitter_id: RequestBody, dob: RequestBody, gender: RequestBody, fileBody: RequestBody, gmailId: RequestBody, socail_Type: RequestBody, social_url: RequestBody
                                      ,address: RequestBody,country: RequestBody,state: RequestBody,city: RequestBody,zipcode: RequestBody) {
        // Arguments are positional and all are RequestBody, so swapping two still compiles but
        // sends the wrong field. Keep this order matching callRegisterWebService.
        WebService.getInstance().callRegisterWebService(name, email, username, mobile, password, isdevice, token, facebook_id, twitter_id, dob, gender, fileBody, gmailId, socail_Type, social_url,
                address, country, state, city, zipcode, this)
    }

    override fun onSuccess(registerDetailModel: RegisterDetailModel) {
        // No status check happens here; every parsed reply goes on unchanged, whatever its status.
        mSignUpPresenterImp.getResponceMsg(registerDetailModel)
    }

    override fun onFailure() {
        // Passes null because onFailure gets no message for either a transport error or an empty
        // body.
        mSignUpPresenterImp.failureSignUp(null)
    }
}
