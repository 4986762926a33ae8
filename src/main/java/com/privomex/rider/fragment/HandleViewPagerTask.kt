package com.privomex.rider.fragment

import android.os.Handler

import java.util.TimerTask

/**
 * TimerTask runs on the timer's thread. Posting hands Update to the handler's looper thread.
 */
class HandleViewPagerTask internal constructor(
    private val handleR: Handler,
    private val Update: Runnable
) : TimerTask() {
    override fun run() {
        handleR.post(Update)
    }
}
