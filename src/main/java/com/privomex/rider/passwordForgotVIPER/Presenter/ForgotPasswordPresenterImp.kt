/*
 * Links the forgot-password view to its interactor. getEmailId shows progress and hands the email
 * on; the answer returns through getMsgOnSuccess or getMsgOnFailed, and each hides progress before
 * passing the message to the view. onNeedRouting opens the next screen.
 */
package com.privomex.rider.passwordForgotVIPER.Presenter

import android.content.Context
import com.privomex.rider.passwordForgotVIPER.ForgetRouter.ForgotpasswordRouterImp
import com.privomex.rider.passwordForgotVIPER.ForgotActivity
import com.privomex.rider.passwordForgotVIPER.ForgotPaswordInterfacesContractor.InterfacesContrator
import com.privomex.rider.passwordForgotVIPER.View.ForgotPasswordView

class ForgotPasswordPresenterImp(internal var mForgotPasswordView: ForgotPasswordView) : InterfacesContrator.ForgotPasswordPresenter {

    /**
     * The interactor's context gives it the failure message, so it is the view's screen.
     */
    internal var mForgotPasswordInteractorImp = ForgotPasswordInteractorImp(this).also { it.context = mForgotPasswordView as Context }

    override fun onNeedRouting() {
        // The view is cast to ForgotActivity, so any other view type throws ClassCastException
        // here.
        ForgotpasswordRouterImp(mForgotPasswordView as ForgotActivity).showNextActivity()
    }

    override fun getEmailId(email: String) {
        mForgotPasswordView.showProgress()
        mForgotPasswordInteractorImp.setEmailID(email)
    }

    override fun getMsgOnSuccess(msg: String) {
        mForgotPasswordView.hideProgress()
        mForgotPasswordView.onSuccessMsg(msg)
    }

    override fun getMsgOnFailed(msg: String) {
        mForgotPasswordView.hideProgress()
        mForgotPasswordView.onFailedMsg(msg)
    }
}
