/*
 * Screen-side callbacks for logout progress and for the successful response.
 */
package com.privomex.rider.LogoutMvp.view

import com.privomex.rider.LogoutMvp.bean.LogoutApiModel

interface LogOutView {
    fun hideProgressLogOut()
    fun showProgressLogOut()
    fun responceLogout(logout: LogoutApiModel)

}
