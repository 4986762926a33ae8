/*
 * The sign-up screen's side: it takes progress changes, the reply, and a token message that may be
 * null.
 */
package com.privomex.rider.userSignupMvp.View

import com.privomex.rider.userSignupMvp.Model.RegisterDetailModel

interface SignUpView {
    fun showProgress()
    fun hideProgress()
    fun onSignUp(registerDetailModel: RegisterDetailModel)
    fun failureOnBackendTokenReasonon(msg: String?)
}
