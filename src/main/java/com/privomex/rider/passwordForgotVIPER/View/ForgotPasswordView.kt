package com.privomex.rider.passwordForgotVIPER.View

interface ForgotPasswordView {

     /*****
      * @ForgotPasswordView is an interface in View package
      * through which the Activity is told to display messages or to show or hide the Progress bar
      *
      */

    fun showProgress()
    /**
     * Pair each showProgress with one hideProgress once a response arrives.
     */
    fun hideProgress()
    fun onSuccessMsg(msg:String)
    fun onFailedMsg(msg:String)

}
