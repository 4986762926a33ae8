/*
 * Sends social login credentials to WebService with itself as the callback. It then hands the
 * parsed response, or the error text, to the presenter it was constructed with.
 */
package com.privomex.rider.GoogleSignUpMvp.Interactor

import com.privomex.rider.GoogleSignUpMvp.Contractor
import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean
import com.privomex.rider.GoogleSignUpMvp.Presenter.SocialLoginPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class SocialLoginInteractorImp(internal var socialLoginPresenterImp: SocialLoginPresenterImp) : Contractor.SocailLoginInteractor, NetworkInterfaces.SocailLoginWebServices {




    override fun setSocailLoginPresenterCredential(
        facebook_id: String,
        gmail_id: String,
        social_type: String,
        device_token: String
    ) {
        // Passing this makes the interactor the receiver of onSuccess and onFailure below.
        WebService.getInstance().callApiSocialLogin(facebook_id, gmail_id, social_type,device_token, this)
    }

    override fun onSuccess(socialLoginBean: GoogleSignUpBean) {
            // A missing message is passed on as an empty one.
            socialLoginPresenterImp.onSocailLoginPresenterSuccess(socialLoginBean.message ?: "", socialLoginBean)
    }

    override fun onFailure(t: Throwable) {
        // The throwable's toString, its class name followed by any message, becomes the failure
        // text passed to the presenter.
        socialLoginPresenterImp.onSocailLoginPresenterFailure(t.toString()+"")

    }


}
