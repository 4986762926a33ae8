/*
 * Sends the driver's coordinates and socket status to the server through WebService and passes
 * each outcome back to the presenter. A success hands over the response message, or an empty
 * string when that message is null, together with the full response. Failures and token errors
 * each go to their own presenter call.
 */
package com.privomex.driver.LocationUpdateMVP

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class LocationUpdateInteractorImp(private val presenterImp: LocationUpdatePresenterImp) : LocationUpdateInterface.Interactor, NetworkInterfaces.LocationUpdateResponce {



    override fun updateLocationInteractor(currentLatitude: Double, currentLongitude: Double, socketStatus: Int) {

        // Passes itself as the callback, so WebService reports back through the three overrides
        // below.
        WebService.getInstance().updateLocation(currentLatitude,currentLongitude,socketStatus,this)
    }

    override fun locationUpdateSuccess(response: HomeCommonApiBean) {
        presenterImp.updateData(response.message ?: "",response)
    }

    override fun locationUpdateFailure() {
        presenterImp.failure()
    }

    override fun failureOnTokenError(msg: String?) {
        presenterImp.deviceTokenExpired(msg)
    }

}
