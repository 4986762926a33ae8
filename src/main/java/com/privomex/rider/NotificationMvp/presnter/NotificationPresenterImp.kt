/*
 * Drives the notification screen: a fetch shows the loader and asks the interactor, whose
 * callbacks hide the loader and then hand data or a token-expiry message to the view.
 */
package com.privomex.rider.NotificationMvp.presnter

import com.privomex.rider.NotificationMvp.bean.NotificationData
import com.privomex.rider.NotificationMvp.contractor.NotificationInterfaces
import com.privomex.rider.NotificationMvp.interactor.NotificationInteractorImp
import com.privomex.rider.NotificationMvp.view.NotificationView

class NotificationPresenterImp(internal var notificationView: NotificationView) : NotificationInterfaces.notificationPresenter {
    /**
     * Built with this presenter, so the interactor's callbacks reach this same instance.
     */
    internal var notificationInteractor: NotificationInterfaces.notificationInteractor = NotificationInteractorImp(this)

    override fun getRiderNotifications() {
        notificationView.showLoader()
        notificationInteractor.getnotificationCountAndDetail()
    }

    override fun notificationSuccess(notificationData: NotificationData?) {
        notificationView.hideLoader()
        // Null data throws NullPointerException after the loader is already hidden, so the view
        // never receives null from here.
        if (notificationData != null) {
            notificationView.notificationData(notificationData)
        } else throw NullPointerException()
    }

    override fun notificationFailure() {
        notificationView.hideLoader()
    }

    override fun notificationFailureOnDeviceTokenError(msg: String?) {
        notificationView.hideLoader()
        notificationView.notificationDataTokenExpired(msg)
    }
}
