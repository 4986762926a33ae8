/*
 * Runs the payment screen's request cycle. hitAfterPayment shows progress and delegates to an
 * interactor created in init with this presenter. Each callback hides progress before telling the
 * view about success, an API failure or an expired token.
 */
package com.privomex.rider.PaymentMvp.presenter

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.PaymentMvp.contractor.PaymentContractor
import com.privomex.rider.PaymentMvp.interactor.PaymentInteractorImp

class PaymentPresenterImp(internal var view: PaymentContractor.PaymentView) : PaymentContractor.PaymentPresenter {
    private val paymentIntractor: PaymentContractor.PaymentIntractor

    /**
     * The interactor gets this before construction finishes. It only stores the reference, and its
     * callbacks follow a request made through it.
     */
    init {
        this.paymentIntractor = PaymentInteractorImp(this)
    }

    override fun hitAfterPayment(booking_id: String, transaction_Id: String, action_type: String,need_to_save:Boolean,is_live:Int) {
        view.showProgressPayment()
        paymentIntractor!!.paymentIntractor(booking_id, transaction_Id, action_type,need_to_save,is_live)

    }

    override fun successUpdatePayment(paymentBean: MailInvoiceDataBean?) {
        view.hideProgressPayment()
        view.onPaymentUpdated(paymentBean)
    }

    override fun paymentUpadteFailure(message: String) {
        view.hideProgressPayment()
        view.failureApi()
    }

    override fun tokenExpired(msg: String?) {
        view.hideProgressPayment()
        view.tokenExpired(msg)
    }

}
