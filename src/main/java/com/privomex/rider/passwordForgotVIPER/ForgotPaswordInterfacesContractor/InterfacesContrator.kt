/*
 * Contracts for the forgot-password flow: the presenter passes an email to the interactor,
 * receives success or failure messages back, and asks the router to navigate.
 */
package com.privomex.rider.passwordForgotVIPER.ForgotPaswordInterfacesContractor

interface InterfacesContrator {

    interface ForgotPasswordPresenter
    {
        fun onNeedRouting()
        fun getEmailId(email: String)
        fun getMsgOnSuccess(msg: String)
        fun getMsgOnFailed(msg: String)
    }

    interface ForgotPasswordInteractor
    {
        fun setEmailID(email:String)
    }

    interface ForgotPasswordRouter
    {
        fun showNextActivity()
    }
}
