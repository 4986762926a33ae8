/*
 * Delivers the MailInvoiceDataBean answer to PaymentInterfaces: a body coded 420 goes to
 * failureOnTokenError, any other body to the success method, and a call that fails outright to the
 * failure method.
 */
package com.privomex.rider.networking

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.interfaces.NetworkInterfaces
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PaymentCallback(private val paymentInterface: NetworkInterfaces.PaymentInterfaces) :
    Callback<MailInvoiceDataBean> {

    override fun onResponse(call: Call<MailInvoiceDataBean>?, response: Response<MailInvoiceDataBean>?) {
        // A null response calls nothing, and neither does an HTTP error status, whose body
        // Retrofit leaves null.
        if(response!=null) {
            if (response.body() != null) {
                // Code 420 reports a token error; any other code is treated as success.
                if (response.body()?.code == 420) {
                    paymentInterface.failureOnTokenError(response.body()?.message)
                } else {
                    paymentInterface.onSuccessPaymentInterfaces(response.body()!!)
                }

            }
        }
    }

    override fun onFailure(call: Call<MailInvoiceDataBean>?, t: Throwable?) {
        paymentInterface.onFailurePaymentInterfaces()
    }
}
