package com.privomex.rider.GoogleSignUpMvp.View

import com.privomex.rider.GoogleSignUpMvp.GoogleSignUpBean

interface SocailLoginView {

    fun onSocailLoginSuccess(msg: String, registerDetailModel: GoogleSignUpBean);


    /**
     * value is the string given to getSocailLoginPresenter, passed back unchanged.
     */
    fun onSocailLoginPresenterFailure(msg: String, registerDetailModel: GoogleSignUpBean, value: String);

    fun onSocailLoginException(msg: String);
}
