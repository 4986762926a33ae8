/*
 * Reports the outcome of a device-token update request to DeviceTokenInterface. Code 420 in the
 * body reports a token error, any other body goes to onSuccessdeviceTokenInterface, and a
 * transport failure calls onFailuredeviceTokenInterface.
 */
package com.privomex.rider.networking

import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.models.DeviceTokenUpadated
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DeviceTokenCallback(private val deviceTokenInterface: NetworkInterfaces.DeviceTokenInterface) :
    Callback<DeviceTokenUpadated> {

    override fun onResponse(
        call: Call<DeviceTokenUpadated>?,
        response: Response<DeviceTokenUpadated>
    ) {

           // A null body, which Retrofit gives for a non-2xx status, notifies nothing. The two
           // code checks below are complementary, so a non-null body leads to exactly one call.
           if(response.body()!=null){

                   if(response.body()?.code != 420){
                        deviceTokenInterface.onSuccessdeviceTokenInterface(response.body())
                   }
                   if(response.body()?.code == 420){
                       deviceTokenInterface.deviceTokenFailureOnTokenError(response.body()?.message)
                   }

           }


    }

    override fun onFailure(call: Call<DeviceTokenUpadated>?, t: Throwable?) {
        deviceTokenInterface.onFailuredeviceTokenInterface()
    }
}
