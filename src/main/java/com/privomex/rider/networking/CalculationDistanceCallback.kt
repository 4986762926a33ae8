/*
 * Forwards a distance-calculation response to the CalculationDistance listener: a non-null body
 * goes to calculationSuccess and a thrown failure goes to calculationFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.distanceCalculateMvp.Model.CalculateDistancebean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CalculationDistanceCallback(private val calculationDistance: NetworkInterfaces.CalculationDistance) :
    Callback<CalculateDistancebean> {

    override fun onResponse(call: Call<CalculateDistancebean>, response: Response<CalculateDistancebean>?) {
        if(response!=null) {
            // No code check is made here, so a body with code 420 also reaches calculationSuccess,
            // while a null body calls nothing.
            if (response.body() != null) {
                calculationDistance.calculationSuccess(response.body()!!)
            }
        }
    }

    override fun onFailure(call: Call<CalculateDistancebean>, t: Throwable) {
        calculationDistance.calculationFailure()
    }
}
