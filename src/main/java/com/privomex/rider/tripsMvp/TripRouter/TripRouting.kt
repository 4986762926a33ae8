/*
 * Navigation contract for the trip flow, with a single step forward.
 */
package com.privomex.rider.tripsMvp.TripRouter

interface TripRouting {
    fun showNextActivity()
}
