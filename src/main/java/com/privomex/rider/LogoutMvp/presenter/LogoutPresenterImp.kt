/*
 * Runs logout: it shows progress and starts the interactor call. It hides progress on either
 * outcome and passes only successful responses to the view.
 */
package com.privomex.rider.LogoutMvp.presenter

import com.privomex.rider.LogoutMvp.bean.LogoutApiModel
import com.privomex.rider.LogoutMvp.contractor.LogOutContractor
import com.privomex.rider.LogoutMvp.interactor.InteractorImp
import com.privomex.rider.LogoutMvp.view.LogOutView

class LogoutPresenterImp(internal var mLogOutView: LogOutView) : LogOutContractor.LogOutContractorPresenter {
    override fun getLogOutRequest() {
        mLogOutView.showProgressLogOut()
        mlogOutInteractor.hitLogOutApi()
    }


    override fun onLogOut(logoutBean: LogoutApiModel) {
        mLogOutView.hideProgressLogOut()
        mLogOutView.responceLogout(logoutBean)
    }


    override fun onFailureLogOut() {
        mLogOutView.hideProgressLogOut()
    }

    /**
     * Although declared after the methods, it is initialized during construction, so
     * getLogOutRequest can always use it.
     */
    internal var   mlogOutInteractor: LogOutContractor.logOutInteractor = InteractorImp(this)

}
