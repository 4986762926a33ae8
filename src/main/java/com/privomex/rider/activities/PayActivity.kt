/*
 * onCreate reads bookingId, cancelPrice and amount from the intent, shows the amount and binds the
 * pay button. pay charges through PaymentGateway and calls hitAfterPayment only when a transaction
 * id comes back. The PaymentView callbacks handle the server's answer: success shows a toast and
 * moves on, a failure sets an error text, and an expired token logs the rider out.
 */
package com.privomex.rider.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.PaymentMvp.contractor.PaymentContractor
import com.privomex.rider.PaymentMvp.presenter.PaymentPresenterImp
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.ratingMVP.AfterRideActivity
import com.privomex.rider.utility.Common
import com.victor.loading.rotate.RotateLoading

import billing.PaymentGateway

import kotlinx.android.synthetic.main.pay_activity.*

import java.text.DecimalFormat

/**
 * Pays the amount PaymentActivity hands over (a ride, or a cancellation fee when cancelPrice is
 * not "0.00") and records it on the server; a paid ride goes on to rating the driver.
 */
class PayActivity : AppCompatActivity(), PaymentContractor.PaymentView {
    private lateinit var progressDialog: Dialog
    private lateinit var paymentPresenterImp: PaymentPresenterImp
    private var bookingId: String = ""
    /**
     * Compared as text: only exactly "0.00" means no cancellation fee, so "0" or "0.0" would be
     * treated as a fee.
     */
    private var cancelPrice: String = "0.00"
    private var amount: Double = 0.0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_activity)
        progressDialog = Dialog(this@PayActivity, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)
        paymentPresenterImp = PaymentPresenterImp(this)
        bookingId = intent.getStringExtra("bookingId") ?: ""
        cancelPrice = intent.getStringExtra("cancelPrice") ?: "0.00"
        amount = intent.getDoubleExtra("amount", 0.0)
        tvPayAmount.typeface = TaxiApplication.gotamRoundedMedium
        // Gives at least one integer digit and exactly two decimals, so 12.5 shows as "$12.50" and
        // 0.0 as "$0.00".
        tvPayAmount.text = "$" + DecimalFormat("####0.00").format(amount)
        btnPay.setOnClickListener { pay() }
    }

    private fun pay() {
        val transactionId = PaymentGateway.charge(amount)
        // Without a transaction id the server is never told, and the rider can tap pay again.
        if (transactionId == null) {
            tvPayStatus.text = getString(R.string.payment_not_done)
            return
        }
        // action_type "1" is a ride's payment, "2" a cancellation fee's.
        val actionType = if (cancelPrice != "0.00") "2" else "1"
        paymentPresenterImp.hitAfterPayment(bookingId, transactionId, actionType, false, 0)
    }

    override fun showProgressPayment() {
        progressDialog.show()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.start()
    }

    override fun hideProgressPayment() {
        progressDialog.cancel()
        progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.stop()
    }

    override fun onPaymentUpdated(paymentResult: MailInvoiceDataBean?) {
        Toast.makeText(this, paymentResult?.message, Toast.LENGTH_SHORT).show()
        // Uses the same "0.00" test as pay, so the action type that was sent and the next screen
        // always agree.
        if (cancelPrice == "0.00") {
            val intent = Intent(this@PayActivity, AfterRideActivity::class.java)
            intent.putExtra("bookingId", bookingId)
            startActivity(intent)
        } else {
            startActivity(Intent(this@PayActivity, LandingScreen::class.java))
        }
        // Finishing removes this screen, so pressing back does not return to a payment that is
        // already done.
        finish()
    }

    override fun failureApi() {
        tvPayStatus.text = getString(R.string.error_somthing_went_gone)
    }

    override fun tokenExpired(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }
}
