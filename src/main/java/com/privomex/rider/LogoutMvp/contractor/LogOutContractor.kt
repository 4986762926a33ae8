/*
 * Contract for logout: the presenter asks the interactor to call the API, and the interactor
 * reports back through onLogOut or onFailureLogOut.
 */
package com.privomex.rider.LogoutMvp.contractor

import com.privomex.rider.LogoutMvp.bean.LogoutApiModel

interface LogOutContractor {
    interface logOutInteractor {
        fun hitLogOutApi()

    }

    interface LogOutContractorPresenter {
        fun getLogOutRequest()
        fun onLogOut(logoutBean: LogoutApiModel)
        fun onFailureLogOut()


    }

}
