/*
 * Groups the three roles of the payment flow. The view shows progress and outcomes, the presenter
 * starts the request and receives its results, and the interactor makes the call.
 */
package com.privomex.rider.PaymentMvp.contractor

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean

interface PaymentContractor {
    interface PaymentView {
        fun showProgressPayment()
        fun onPaymentUpdated(paymentResult: MailInvoiceDataBean?)

        fun hideProgressPayment()

        fun failureApi()
        fun tokenExpired(msg: String?)

    }

    interface PaymentPresenter {
        /**
         * These five arguments pass unchanged through the presenter and the interactor to
         * WebService.callPayment.
         */
        fun hitAfterPayment(booking_id: String, transaction_Id: String, action_type: String,need_to_save:Boolean,is_live:Int)
        fun successUpdatePayment(paymentResult: MailInvoiceDataBean?)
        fun paymentUpadteFailure(message: String)
        fun tokenExpired(msg: String?)
    }

    interface PaymentIntractor {
        fun paymentIntractor(booking_id: String, transaction_Id: String, action_type: String,need_to_save:Boolean,is_live:Int)
    }
}
