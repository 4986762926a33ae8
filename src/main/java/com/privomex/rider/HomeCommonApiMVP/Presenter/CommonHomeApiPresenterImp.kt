/*
 * Forwards the view's request to an interactor that it creates for itself. It relays the success
 * and token-expiry results back to the BannerView it was constructed with.
 */
package com.privomex.rider.HomeCommonApiMVP.Presenter

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.HomeCommonApiMVP.Interactor.InteractorImp
import com.privomex.rider.HomeCommonApiMVP.InterfaceContractor.CommonInterface
import com.privomex.rider.HomeCommonApiMVP.View.BannerView

class CommonHomeApiPresenterImp(internal var bannerView: BannerView) : CommonInterface.Presenter {

    /**
     * Created during this presenter's initialization and handed this, so each presenter instance
     * owns its own interactor.
     */
    private  var interactor : CommonInterface.Interactor = InteractorImp(this)
    override fun getDataForAdervertismentAndDriver() {
       interactor.getDataForAdervertismentAndDriverInteractor()
    }

    override fun updateDataAfterApiHit(msg: String, bannerModel: HomeCommonApiBean) {
        bannerView.onCommonApiResponce(msg,bannerModel)
    }

    override fun failure() {

    }

    /**
     * A null msg is passed through to the view unchanged.
     */
    override fun tokenExpriedOnHitCommonApi(msg:String?) {
       bannerView.tokenExpriedOnHitCommonApi(msg)
    }

}
