/*
 * Callbacks through which the home presenter delivers the common API result or a token-expiry
 * message, which may be null.
 */
package com.privomex.rider.HomeCommonApiMVP.View

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean

interface BannerView {
    fun onCommonApiResponce(msg: String, bannerModel: HomeCommonApiBean)
    fun tokenExpriedOnHitCommonApi(msg:String?)
}
