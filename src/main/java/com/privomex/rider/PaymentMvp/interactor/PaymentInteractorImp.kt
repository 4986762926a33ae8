/*
 * Sends the payment update through WebService with this object as the callback. It then forwards
 * each outcome to the presenter it was built with: a possibly null invoice bean on success, an
 * empty message on failure, and the server's message on a token error.
 */
package com.privomex.rider.PaymentMvp.interactor

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.PaymentMvp.contractor.PaymentContractor
import com.privomex.rider.PaymentMvp.presenter.PaymentPresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class PaymentInteractorImp(internal var mPaymentPresenterImp: PaymentPresenterImp) :
    PaymentContractor.PaymentIntractor, NetworkInterfaces.PaymentInterfaces {

    override fun paymentIntractor(booking_id: String, transaction_Id: String, action_type: String,need_to_save:Boolean,is_live:Int) {
        // getInstance() is asserted non-null, so a missing instance throws NullPointerException
        // here instead of skipping the request.
        WebService.getInstance()!!.callPayment(booking_id, transaction_Id, action_type,need_to_save,is_live, this)
    }

    override fun onSuccessPaymentInterfaces(mailInvoiceDataBean: MailInvoiceDataBean?) {
        mPaymentPresenterImp!!.successUpdatePayment(mailInvoiceDataBean)
    }

    override fun onFailurePaymentInterfaces() {
        mPaymentPresenterImp!!.paymentUpadteFailure("")

    }

    override fun failureOnTokenError(msg: String?) {
        mPaymentPresenterImp!!.tokenExpired(msg)
    }


}
