/*
 * Router that TripPresenterImp creates for itself along with each presenter.
 */
package com.privomex.rider.tripsMvp.TripRouter

class TripRoutingImp : TripRouting {
    override fun showNextActivity() {
    }

}
