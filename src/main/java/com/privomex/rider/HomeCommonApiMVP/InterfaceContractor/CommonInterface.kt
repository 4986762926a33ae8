/*
 * Declares the presenter and interactor contracts for the common home API call. The presenter can
 * receive a result bean, a plain failure, or a token-expiry message.
 */
package com.privomex.rider.HomeCommonApiMVP.InterfaceContractor

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean

interface CommonInterface {
    interface Presenter{
        fun getDataForAdervertismentAndDriver()
        fun updateDataAfterApiHit(msg:String,bannerModel:HomeCommonApiBean)
        fun failure()
        /**
         * msg is nullable, so callers may report token expiry without any text.
         */
        fun tokenExpriedOnHitCommonApi(msg:String?)
    }
    interface Interactor{
        fun getDataForAdervertismentAndDriverInteractor()
    }
}
