/*
 * Passes a booking ID to the WebService singleton's callMailInvoice, with itself as the listener.
 * It then routes each of the three callbacks to the matching presenter method.
 */
package com.privomex.rider.MailInVoiceMvp.interactor

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.MailInVoiceMvp.contractor.MailInVoiceContractor
import com.privomex.rider.MailInVoiceMvp.presenter.MailInvoicePresenterImp
import com.privomex.rider.interfaces.NetworkInterfaces
import com.privomex.rider.networking.WebService

class MailInvoiceInteractorImp(internal var mailInvoicePresenterImp: MailInvoicePresenterImp) :
    MailInVoiceContractor.MailInVoiceInteractor, NetworkInterfaces.MailInvoiceInterfaces {
    override fun getMailInvoiceIntractor(bookingId: String) {
        WebService.getInstance().callMailInvoice(bookingId, this)
    }

    /**
     * The possibly null bean is forwarded without a check, so null handling falls to the
     * presenter.
     */
    override fun onSuccessMailInvoiceInterfaces(mailInvoiceDataBean: MailInvoiceDataBean?) {
        mailInvoicePresenterImp.updatedMailInvoiceData(mailInvoiceDataBean)
    }

    override fun onFailureMailInvoiceInterfaces() {
        mailInvoicePresenterImp.failure()
    }

    /**
     * Unlike the logout interactor, this one keeps the token-error message and hands it to
     * failureOnTokenExpried.
     */
    override fun failureOnTokenError(msg: String?) {
        mailInvoicePresenterImp.failureOnTokenExpried(msg)

    }
}
