package com.privomex.rider.utility

import com.privomex.rider.R
import com.privomex.rider.TaxiApplication

/**
 * Server addresses. The backend and the Google web API base come from the app's settings
 * (res/values/settings.xml); both end with "/".
 */
object Apis {
    val BASE_URL: String
        get() = TaxiApplication.instance.getString(R.string.base_url)

    val googleApiBaseUrl: String
        get() = TaxiApplication.instance.getString(R.string.google_api_base_url)

    /**
     * Followed by the Facebook id and "/picture?type=large".
     */
    const val facebookImgUrl = "https://graph.facebook.com/"
}
