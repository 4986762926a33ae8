/*
 * Receives location-update results from the presenter: a message with its parsed response, or a
 * token-expiry message that may be null.
 */
package com.privomex.driver.LocationUpdateMVP

import com.privomex.rider.HomeCommonApiMVP.Bean.HomeCommonApiBean

interface LocationUpdateView {
    fun onLocationUpdateResponce(msg: String,homeCommonApiBean: HomeCommonApiBean)
    fun deviceTokenExpired(msg: String?)
}
