/*
 * Retrofit callback that hands a Google autocomplete reply to the given listener. A parsed body
 * goes to the success handler, and a transport or parse error goes to the failure handler.
 */
package com.privomex.rider.networking

import com.privomex.rider.models.Response.AutoCompleteAddress
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AutoCompleteAddressCallback(private val address: NetworkInterfaces.googleAutocompleteAddress) : Callback<AutoCompleteAddress> {
    /**
     * Only a present body is forwarded; a response without a body calls neither handler.
     */
    override fun onResponse(call: Call<AutoCompleteAddress>, response: Response<AutoCompleteAddress>) {
        // Retrofit leaves the body null for an HTTP error status, so such a status goes unreported
        // too.
        if(response.body()!=null){
            address.onSuccessAutoSearchAddress(response.body()!!)
        }
    }

    override fun onFailure(call: Call<AutoCompleteAddress>, t: Throwable) {
        address.onFailureAutoSearchAddress()
    }
}
