/*
 * Callbacks a view implements to get a distance result and hide its progress.
 */
package com.privomex.rider.distanceCalculateMvp.View

import com.privomex.rider.distanceCalculateMvp.Model.CalculateDistancebean

interface CalculationView {
    fun onResponceDistance(body: CalculateDistancebean)
    fun hideProgress()
}
