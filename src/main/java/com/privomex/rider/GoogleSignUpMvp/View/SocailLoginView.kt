package com.privomex.rider.GoogleSignUpMvp.View

import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean

interface SocailLoginView {

    fun onSocailLoginSuccess(msg: String, socialLoginBean: GoogleSignUpBean);


    /**
     * loginSource is the string given to getSocailLoginPresenter, passed back unchanged.
     */
    fun onSocailLoginPresenterFailure(msg: String, socialLoginBean: GoogleSignUpBean, loginSource: String);

    fun onSocailLoginException(msg: String);
}
