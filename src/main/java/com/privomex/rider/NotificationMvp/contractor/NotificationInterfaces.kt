/*
 * Declares the notification contract: an interactor that fetches notification count and details,
 * and a presenter that starts the fetch and receives its outcome.
 */
package com.privomex.rider.NotificationMvp.contractor

import com.privomex.rider.NotificationMvp.bean.NotificationData

interface NotificationInterfaces {
    interface notificationInteractor {
        fun getnotificationCountAndDetail()
    }

    interface notificationPresenter {
        fun getRiderNotifications()
        fun notificationSuccess(notificationData: NotificationData?)
        fun notificationFailure()
        fun notificationFailureOnDeviceTokenError(msg: String?)
    }
}
