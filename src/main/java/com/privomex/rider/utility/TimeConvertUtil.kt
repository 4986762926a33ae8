package com.privomex.rider.utility

import java.util.Locale

object TimeConvertUtil {
    /**
     * Minutes and seconds of a duration, as "mm:ss": 120000 gives "02:00", 90000 gives "01:30".
     */
    fun millisToString(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
