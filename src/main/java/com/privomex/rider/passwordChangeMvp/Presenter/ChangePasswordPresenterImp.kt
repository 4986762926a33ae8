/*
 * Links the view and the interactor. getBody shows the view's progress and passes the three
 * passwords to the interactor. The interactor reports back through setSuccessMsg, which hides
 * progress and then forwards message and status, or through tokenExpired, which is forwarded
 * without hiding progress.
 */
package com.privomex.rider.passwordChangeMvp.Presenter

import com.privomex.rider.passwordChangeMvp.View.ChangePasswordView

class ChangePasswordPresenterImp(internal var changePasswordView:ChangePasswordView):ChangePasswordPresenter {

    /**
     * Built during construction with this presenter as its callback target, so each presenter owns
     * exactly one interactor.
     */
    internal var changePasswordInteractor:ChangePasswordInterector= ChnagePasswordInterctorImp(this)
    override fun getBody(oldpassword: String, newpassword: String, confirmpassword: String) {
        changePasswordView.showProgress();
        changePasswordInteractor.setBody(oldpassword, newpassword, confirmpassword)
    }

    override fun setSuccessMsg(msg: String, status: String) {
        changePasswordView.hideProgress()
        changePasswordView.onSuccessMsg(msg,status)
    }

    override fun tokenExpired(msg: String?) {
        changePasswordView.tokenExpired(msg)
    }
}
