package com.privomex.rider.fragment

import android.os.Handler

import java.util.TimerTask

/**
 * TimerTask runs on the timer's thread. Posting hands update to the handler's looper thread.
 */
class HandleViewPagerTask internal constructor(
    private val handler: Handler,
    private val update: Runnable
) : TimerTask() {
    override fun run() {
        handler.post(update)
    }
}
