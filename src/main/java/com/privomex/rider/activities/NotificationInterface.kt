package com.privomex.rider.activities

/**
 * The home screen's notification badge; the trip fragment hands it the server's unread count.
 */
interface NotificationInterface {
    fun setNotification(count: String?)
}
