/*
 * Retrofit callback that passes a place search reply to the given listener. A parsed body counts
 * as success, and a transport or parse error counts as failure.
 */
package com.privomex.rider.networking

import com.privomex.rider.networking.modelForGoogleApiMap.PlaceSearchApiBean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FindAddressDetailCallback(private val googleApiMapResponce: NetworkInterfaces.googleMapApiForPlaceSearch) : Callback<PlaceSearchApiBean> {
    /**
     * Only a present body is forwarded; a response without a body calls neither handler.
     */
    override fun onResponse(call: Call<PlaceSearchApiBean>, response: Response<PlaceSearchApiBean>) {
        if(response.body()!=null){
            googleApiMapResponce.onSuccessPlaceSearch(response.body()!!)
        }
    }

    /**
     * Runs on network or conversion errors, not on HTTP error codes; those come through onResponse
     * with a null body.
     */
    override fun onFailure(call: Call<PlaceSearchApiBean>, t: Throwable) {
        googleApiMapResponce.onFailurePlaceSearch()
    }
}
