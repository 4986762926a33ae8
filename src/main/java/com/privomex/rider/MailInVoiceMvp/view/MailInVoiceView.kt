/*
 * Declares the callbacks a mail-invoice screen implements: showing and hiding the loader, the
 * loaded invoice with its message, and two kinds of failure.
 */
package com.privomex.rider.MailInVoiceMvp.view

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean

interface MailInVoiceView {

    fun showLoader()
    fun updateBookingsDetailView(msg: String,mailInvoiceDataBean: MailInvoiceDataBean)
    fun hideLoader()
    fun failure()
    fun failureOnTokenExpried(msg: String?)
}
