package com.privomex.rider.userLoginMvp.Presenter

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.Response.UserLoginDetailModel
import com.privomex.rider.networking.WebService
import com.privomex.rider.userLoginMvp.View.LoginView

/**
 * Sends the login through WebService and is its callback, so the reply comes back to the view here.
 */
class LoginPresenterImp(internal var mLoginView: LoginView) : NetworkInterfaces.LoginWebServiceInterface {

    fun getLoginCredentials(token: String, username: String, password: String) {
        mLoginView.showProgress()
        WebService.getInstance().callLoginService(token, username, password, this)
    }

    override fun onSuccess(status: String, errorcode: String, userLoginDetail: UserLoginDetailModel) {
        mLoginView.hideProgress()
        mLoginView.onLogin(status, userLoginDetail)
    }

    override fun onFailure() {
        mLoginView.hideProgress()
    }
}
