/*
 * Shows a two-minute wait countdown in the fragment's tvTimer. Each tick displays 120000 ms minus
 * the shared elapsed counter, then adds 1000 to that counter. If the view is missing, the timer is
 * cancelled. When time runs out, action "2" is sent with "expired" for the booking.
 */
package com.privomex.rider.fragment

import android.os.CountDownTimer
import android.widget.TextView

import com.privomex.rider.R
import com.privomex.rider.utility.TimeConvertUtil

import kotlin.jvm.internal.Ref

class TripCountDownTimer(private val fragment: NewTripFragment, private val timerDifference: Ref.LongRef, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // For example, after three ticks the counter is 3000, so 117000 ms is formatted.
        val tripWaitTime= TimeConvertUtil.millisToString(120000 - timerDifference.element)
        if (fragment.requireView().findViewById<TextView>(R.id.tvTimer) != null) {
            fragment.requireView().findViewById<TextView>(R.id.tvTimer).text = tripWaitTime
            timerDifference.element += 1000
        } else {
            fragment.cancelCountDownTimer()
        }
    }

    override fun onFinish() {
        fragment.mTripActionPresenterImp.getTripActionPresenter("2", fragment.bookingId, "expired")
        fragment.cancelCountDownTimer()
    }

}
