/*
 * Connects a LocationUpdateView to an interactor that the presenter builds for itself. Location
 * requests go down to the interactor, and success and token-expiry results come back up to the
 * view.
 */
package com.privomex.driver.LocationUpdateMVP

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean

class LocationUpdatePresenterImp(private var locationUpdateView : LocationUpdateView) : LocationUpdateInterface.Presenter {

    private var interactor : LocationUpdateInterface.Interactor
    init {
        // The interactor keeps a reference to this presenter, so the two refer to each other for
        // as long as the presenter lives.
        interactor = LocationUpdateInteractorImp(this)
    }


    override fun updateLocation(currentLatitude: Double, currentLongitude: Double, socketStatus: Int) {
        interactor.updateLocationInteractor(currentLatitude,currentLongitude,socketStatus)
    }

    override fun failure() {
    }

    override fun updateData(msg: String, response: HomeCommonApiBean) {
        locationUpdateView.onLocationUpdateResponce(msg,response)
    }


    override fun deviceTokenExpired(msg: String?) {
        locationUpdateView.deviceTokenExpired(msg)
    }
}
