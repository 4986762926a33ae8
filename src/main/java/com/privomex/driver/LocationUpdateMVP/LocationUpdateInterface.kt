/*
 * Declares the contract for location updates: the presenter takes the coordinates and receives the
 * success, failure and token-expiry outcomes, while the interactor only forwards the request.
 */
package com.privomex.driver.LocationUpdateMVP

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean

interface LocationUpdateInterface {
    interface Presenter{
        fun updateLocation(currentLatitude: Double, currentLongitude: Double, socketStatus: Int)
        fun failure()
        fun updateData(msg: String,response: HomeCommonApiBean)
        fun deviceTokenExpired(msg:String?)
    }
    interface Interactor {
        fun updateLocationInteractor(currentLatitude: Double, currentLongitude: Double, socketStatus: Int)
    }
}
