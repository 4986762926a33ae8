package com.privomex.rider.GoogleSignUpMvp

interface Contractor {
    interface SocailLoginPresenter {
        /**
         * loginSource is taken only by the presenter; the interactor's credential call takes just the
         * first four arguments.
         */
        fun getSocailLoginPresenter(
            facebook_id: String, gmail_id: String, social_type: String,
            device_token: String, loginSource: String
        )

        fun onSocailLoginPresenterSuccess(msg: String, socialLoginBean: GoogleSignUpBean)
        fun onSocailLoginPresenterFailure(s:String)
    }

    interface SocailLoginInteractor {
        fun setSocailLoginPresenterCredential(
            facebook_id: String, gmail_id: String, social_type: String,
            device_token: String
        )
    }
}
