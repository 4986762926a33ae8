/*
 * Screen callbacks the presenter uses to toggle a loader and show notifications or a token-expiry
 * message.
 */
package com.privomex.rider.NotificationMvp.view

import com.privomex.rider.NotificationMvp.bean.NotificationData

interface NotificationView {
    fun showLoader()
    fun hideLoader()
    fun notificationData(notificationData: NotificationData?)
    fun notificationDataTokenExpired(msg: String?)
}
