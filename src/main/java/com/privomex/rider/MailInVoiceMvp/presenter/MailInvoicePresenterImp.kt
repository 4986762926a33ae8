/*
 * Drives the mail-invoice screen: getMailInvoice shows the view's loader and passes the booking id
 * to an interactor built with this presenter. The three result methods each hide the loader first
 * and then forward the outcome to the view. So a loader shown by getMailInvoice is cleared on any
 * outcome that reaches them.
 */
package com.privomex.rider.MailInVoiceMvp.presenter

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.MailInVoiceMvp.contractor.MailInVoiceContractor
import com.privomex.rider.MailInVoiceMvp.interactor.MailInvoiceInteractorImp
import com.privomex.rider.MailInVoiceMvp.view.MailInVoiceView

class MailInvoicePresenterImp (mailInVoiceView: MailInVoiceView) : MailInVoiceContractor.MailInVoicePresenter{

    internal var mailInVoiceView: MailInVoiceView=mailInVoiceView
    internal var mMailInVoiceInteractor: MailInVoiceContractor.MailInVoiceInteractor

    /**
     * The interactor is created once per presenter, with this presenter as its argument.
     */
    init {
        mMailInVoiceInteractor= MailInvoiceInteractorImp(this)
    }

    override fun getMailInvoice(bookingId: String) {
        mailInVoiceView.showLoader()
        mMailInVoiceInteractor.getMailInvoiceIntractor(bookingId)
    }

    override fun updatedMailInvoiceData(mailInvoiceDataBean: MailInvoiceDataBean?) {
        mailInVoiceView.hideLoader()
        // A null bean is treated like a failed request: the view gets failure() and
        // updateBookingsDetailView is skipped. This guarantees the bean passed below is not null.
        if (mailInvoiceDataBean == null) return mailInVoiceView.failure()
        mailInVoiceView.updateBookingsDetailView(mailInvoiceDataBean?.message.toString(),mailInvoiceDataBean!!)
    }
    override fun failure() {
        mailInVoiceView.hideLoader()
        mailInVoiceView.failure()
    }

    /**
     * Token expiry is kept apart from plain failure so the view also receives the message, which
     * may be null.
     */
    override fun failureOnTokenExpried(msg: String?) {
        mailInVoiceView.hideLoader()
        mailInVoiceView.failureOnTokenExpried(msg)
    }
}
