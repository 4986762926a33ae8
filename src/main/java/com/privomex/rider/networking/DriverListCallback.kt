/*
 * Delivers the driver-list response to the DriverLists listener. A body whose code is not 420 goes
 * to driverListsSuccess, code 420 goes to driverListFailureOnTokenError with the server message,
 * and a request failure passes the throwable's message to driverListsFailure.
 */
package com.privomex.rider.networking

import com.privomex.rider.fragment.modelsUsedOnHomePage.DriverList
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DriverListCallback(private val driverLists: NetworkInterfaces.DriverLists) :
    Callback<DriverList> {

    override fun onResponse(call: Call<DriverList>?, response: Response<DriverList>?) {
        if(response!=null) {
            // A null response, or a null body as for a non-2xx HTTP status, leaves the listener
            // uncalled.
            if (response.body() != null) {

                    if(response.body()?.code != 420){
                        driverLists.driverListsSuccess(response.body()!!)
                    }else if(response.body()?.code ==420) {
                        driverLists.driverListFailureOnTokenError(response.body()?.message)
                    }else{
                        driverLists.driverListsFailure(response.body()?.message)
                    }

            }
        }
    }

    override fun onFailure(call: Call<DriverList>?, t: Throwable?) {
        driverLists.driverListsFailure(t!!.message)
    }
}
