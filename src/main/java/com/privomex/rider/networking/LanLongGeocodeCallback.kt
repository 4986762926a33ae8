/*
 * Retrofit callback that passes a reverse-geocode reply to the given listener. A parsed body is
 * reported as success, and a transport or parse error as failure.
 */
package com.privomex.rider.networking

import com.privomex.rider.networking.modelForGoogleApiMap.AddressFromGeocode
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LanLongGeocodeCallback(private val googleApiMapResponce: NetworkInterfaces.GoogleApiMapResponce) : Callback<AddressFromGeocode> {
    /**
     * Only a present body is forwarded; a response without a body calls neither handler.
     */
    override fun onResponse(call: Call<AddressFromGeocode>, response: Response<AddressFromGeocode>) {
        if(response.body()!=null){
            googleApiMapResponce.onGeocodeSuccess(response.body()!!)
        }
    }

    /**
     * Runs on network or conversion errors only; an HTTP error status reaches onResponse with a
     * null body and is dropped.
     */
    override fun onFailure(call: Call<AddressFromGeocode>, t: Throwable) {
        googleApiMapResponce.onGeocodeFailure()
    }
}
