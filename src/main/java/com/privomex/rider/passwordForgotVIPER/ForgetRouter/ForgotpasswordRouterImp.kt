package com.privomex.rider.passwordForgotVIPER.ForgetRouter

import android.content.Intent

import com.privomex.rider.passwordForgotVIPER.ForgotActivity
import com.privomex.rider.passwordForgotVIPER.ForgotPaswordInterfacesContractor.InterfacesContrator
import com.privomex.rider.userLoginMvp.LoginActivity

class ForgotpasswordRouterImp(internal var forgotActivity: ForgotActivity) :  InterfacesContrator.ForgotPasswordRouter
{

     /*****
      * @ForgotpasswordRouterImp is a class in ForgetRouter package
      * in which implementation of ForgotPasswordRouter and its methods
      *
      */

    override fun showNextActivity() {

        // Returns to LoginActivity and finishes this screen, so Back does not reopen the
        // forgot-password form.
        val intent=Intent(forgotActivity,LoginActivity::class.java)
        forgotActivity.startActivity(intent)
        forgotActivity.finish()
    }
}
