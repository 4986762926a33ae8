/*
 * Connects the presenter to the network layer: it asks WebService to call the notification API
 * with itself as the listener, then forwards each of its three callbacks to the presenter method
 * with the matching meaning.
 */
package com.privomex.rider.NotificationMvp.interactor

import com.privomex.rider.NotificationMvp.bean.NotificationData
import com.privomex.rider.NotificationMvp.contractor.NotificationInterfaces
import com.privomex.rider.NotificationMvp.presnter.NotificationPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class NotificationInteractorImp(internal var presenterNotication: NotificationPresenterImp) : NotificationInterfaces.notificationInteractor, NetworkInterfaces.NotificationInterface {

    override fun getnotificationCountAndDetail() {
        // Passes this object as the NetworkInterfaces.NotificationInterface listener, so the
        // service can report back through the three overrides below.
        WebService.getInstance().callNoficationApi(this)
    }

    override fun onSuccessNotificationInterface(dataNotification: NotificationData?) {
        presenterNotication.notificationSuccess(dataNotification)
    }

    override fun onFailureNotificationInterface() {
        presenterNotication.notificationFailure()
    }

    override fun notificationFailureOnTokenError(msg: String?) {
        presenterNotication.notificationFailureOnDeviceTokenError(msg)
    }
}
