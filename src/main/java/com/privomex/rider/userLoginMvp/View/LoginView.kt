package com.privomex.rider.userLoginMvp.View

import com.privomex.rider.models.Response.UserLoginDetailModel

interface LoginView {
    fun showProgress()
    fun hideProgress()
    /**
     * msg is the response status; the screen goes on only when it is "success".
     */
    fun onLogin(msg: String, userLoginDetailModel: UserLoginDetailModel)
}
