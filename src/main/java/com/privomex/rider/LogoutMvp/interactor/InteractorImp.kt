/*
 * Sends the logout request through the WebService singleton, registering itself as the listener.
 * It turns each of the three network callbacks into a presenter call.
 */
package com.privomex.rider.LogoutMvp.interactor

import com.privomex.rider.LogoutMvp.bean.LogoutApiModel
import com.privomex.rider.LogoutMvp.contractor.LogOutContractor
import com.privomex.rider.LogoutMvp.presenter.LogoutPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class InteractorImp(internal val logoutPresenterImp: LogoutPresenterImp) : LogOutContractor.logOutInteractor,
    NetworkInterfaces.LogoutUserInterfaces {
    override fun hitLogOutApi() {

        WebService.getInstance().callLogOutUser(this)
    }

    override fun onSuccess(logoutModel: LogoutApiModel) {
        logoutPresenterImp.onLogOut(logoutModel)
    }

    override fun onFailure() {
        logoutPresenterImp.onFailureLogOut()
    }

    /**
     * A token error is handled like any other failure: msg is dropped and only onFailureLogOut
     * runs, so the view just hides its progress.
     */
    override fun logoutFailureOnTokenError(msg: String?) {
        logoutPresenterImp.onFailureLogOut()
    }
}
