/*
 * Routes a Retrofit notifications answer to the screen's interface: code 420 goes to the
 * token-error method with the server's message, any other body to success, and a failed call to
 * failure.
 */
package com.privomex.rider.networking

import com.privomex.rider.NotificationMvp.bean.NotificationData
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class NotificationApiCallback(private val notificationDetailInterface: NetworkInterfaces.NotificationInterface) :
    Callback<NotificationData> {

    override fun onResponse(call: Call<NotificationData>?, response: Response<NotificationData>?) {
        if(response!=null) {
            // Retrofit gives a null body for non-2xx statuses; such answers reach none of the
            // three methods.
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    notificationDetailInterface.notificationFailureOnTokenError(response.body()?.message)
                } else {
                    notificationDetailInterface.onSuccessNotificationInterface(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<NotificationData>?, t: Throwable?) {
        // The Throwable is not passed on.
        notificationDetailInterface.onFailureNotificationInterface()
    }
}
