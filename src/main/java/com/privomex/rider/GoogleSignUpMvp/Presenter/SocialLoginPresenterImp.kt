/*
 * Presenter for social sign-in. It forwards the ids, social type and device token to a
 * SocialLoginInteractorImp that calls back into this presenter, and it routes each result to the
 * SocailLoginView. A parsed response whose status equals "failed" goes to the view's failure
 * method together with the stored loginSource. Any other parsed response goes to
 * onSocailLoginSuccess. A bare error string from the interactor goes to onSocailLoginException.
 */
package com.privomex.rider.GoogleSignUpMvp.Presenter

import com.privomex.rider.GoogleSignUpMvp.Contractor
import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean
import com.privomex.rider.GoogleSignUpMvp.Interactor.SocialLoginInteractorImp
import com.privomex.rider.GoogleSignUpMvp.View.SocailLoginView

class SocialLoginPresenterImp : Contractor.SocailLoginPresenter {

    private val socailLoginView: SocailLoginView
    /**
     * This initializer runs before the constructor body, so the interactor already holds this
     * presenter before socailLoginView is assigned.
     */
    private val socailLoginInteracter: Contractor.SocailLoginInteractor = SocialLoginInteractorImp(this)
    private var loginSource: String = ""

    constructor(socailLoginView: SocailLoginView) : super() {
        this.socailLoginView = socailLoginView;
    }


    override fun getSocailLoginPresenter(facebook_id: String, gmail_id: String, social_type: String, device_token: String, loginSource: String) {
        socailLoginInteracter.setSocailLoginPresenterCredential(facebook_id, gmail_id, social_type, device_token);
        // loginSource is set only after the request starts, so only callbacks arriving after this
        // returns see the new value.
        this.loginSource=loginSource

    }

    override fun onSocailLoginPresenterSuccess(msg: String, socialLoginBean: GoogleSignUpBean) {

        if (socialLoginBean.status.equals("failed")) {

            // A "failed" response may carry no errors.
            socailLoginView.onSocailLoginPresenterFailure(socialLoginBean.errors ?: "", socialLoginBean, loginSource)

        } else {

            socailLoginView.onSocailLoginSuccess(socialLoginBean.status.toString(), socialLoginBean);
        }

    }

    override fun onSocailLoginPresenterFailure(s: String) {

        socailLoginView.onSocailLoginException(s);
    }

}
