/*
 * Interactor for the home screen's common API. getDataForAdervertismentAndDriverInteractor asks
 * the WebService singleton to call the home endpoint with this object as its callback. Each of the
 * three callbacks hands the outcome to CommonHomeApiPresenterImp. A parsed response goes to
 * updateDataAfterApiHit, a general failure goes to failure, and a token error goes to
 * tokenExpriedOnHitCommonApi with its message.
 */
package com.privomex.rider.HomeCommonApiMVP.Interactor

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.HomeCommonApiMVP.InterfaceContractor.CommonInterface
import com.privomex.rider.HomeCommonApiMVP.Presenter.CommonHomeApiPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class InteractorImp : CommonInterface.Interactor, NetworkInterfaces.CommonApiHome {

    private val presenterImp: CommonHomeApiPresenterImp

    constructor(presenterImp: CommonHomeApiPresenterImp) : super() {

        this.presenterImp = presenterImp
    }

    override fun commonApiHomeSuccess(bannerModel: HomeCommonApiBean) {

        // toString() on a null message passes the text "null", not null.
        presenterImp.updateDataAfterApiHit(bannerModel.message.toString(), bannerModel)


    }

    override fun commonApiHomeFailure() {

        presenterImp.failure()

    }

    override fun getDataForAdervertismentAndDriverInteractor() {

        WebService.getInstance().callCommonHomeApi(this)
    }

    override fun commonApiFailureOnTokenError(msg: String?) {
        presenterImp.tokenExpriedOnHitCommonApi(msg)
    }


}
