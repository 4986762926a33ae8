/*
 * Contract for requesting an invoice mail by booking ID. The presenter forwards the ID to the
 * interactor, which reports data, a plain failure, or a token-expiry message.
 */
package com.privomex.rider.MailInVoiceMvp.contractor

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean

interface MailInVoiceContractor {
    interface MailInVoicePresenter {
        fun failure()
        /**
         * The bean is nullable, so implementations must handle null.
         */
        fun updatedMailInvoiceData(mailInvoiceDataBean: MailInvoiceDataBean?)
        fun getMailInvoice(bookingId: String)
        fun failureOnTokenExpried(msg:String?)
    }

    interface MailInVoiceInteractor {
        fun getMailInvoiceIntractor(bookingId: String)
    }
}
