/*
 * Moves a map marker from a start point toward a target along a bounce-eased path, one frame per
 * run. Each run turns the time since start into an eased fraction, places the marker there, and
 * posts itself again on the same handler until that fraction reaches 1.
 */
package com.privomex.rider.fragment

import android.os.Handler
import android.os.SystemClock
import android.view.animation.BounceInterpolator

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class BounceAnimationMarkerRunnable(
    private val start: Long,
    private val interpolator: BounceInterpolator,
    private val duration: Long,
    private val animationLatLng: LatLng,
    private val startLatLng: LatLng,
    private val animationMarker: Marker?,
    private val handler: Handler
) : Runnable {

    override fun run() {
        val elapsed: Long = SystemClock.uptimeMillis() - start
        val t =
            interpolator.getInterpolation(elapsed.toFloat() / duration)
        // Each coordinate is blended linearly between start and target by t. For example, t = 0.5
        // puts the marker halfway between them.
        val lng: Double = t * animationLatLng.longitude + ((1 - t)
                * startLatLng.longitude)
        val lat: Double = t * animationLatLng.latitude + (1 - t) * startLatLng.latitude
        animationMarker!!.setPosition(LatLng(lat, lng))
        if (t < 1.0) {
            // Post again 16ms later.
            handler.postDelayed(this, 16)
        }
    }

}
