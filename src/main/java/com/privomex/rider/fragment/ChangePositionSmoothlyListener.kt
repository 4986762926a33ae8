/*
 * Shifts a marker by part of a fixed latitude/longitude offset on each animator frame. The shared
 * previousStep holds the last animated value, so each update moves the marker only by the increase
 * since that value.
 */
package com.privomex.rider.fragment

import android.animation.ValueAnimator

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import kotlin.jvm.internal.Ref

internal class ChangePositionSmoothlyListener(
    private val previousStep: Ref.FloatRef,
    private val marker: Marker,
    private val deltaLatitude: Double,
    private val deltaLongitude: Double
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // For example, values 0, 30 and 100 give steps of 30 and then 70, which add 30% and then
        // 70% of the offset.
        val deltaStep = (valueAnimator.animatedValue as Float - previousStep.element).toDouble()
        previousStep.element = valueAnimator.animatedValue as Float
        marker.setPosition(
            LatLng(
                marker.getPosition().latitude + deltaStep * deltaLatitude / STEPS,
                marker.getPosition().longitude + deltaStep * deltaLongitude / STEPS
            )
        )
    }

    companion object {
        private const val STEPS = 100
    }
}
