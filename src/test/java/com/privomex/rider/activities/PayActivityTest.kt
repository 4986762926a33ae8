/*
 * Follows a finished ride from the home screen to payment and then to rating. The home screen
 * opens the payment summary on its own, and its pay button opens the checkout screen. A charge
 * refused by PaymentGateway leaves the booking unpaid. Once the gateway approves, the booking is
 * marked paid with a transaction id and the rating screen opens. The server's booking record is
 * read at each step, so the screens are compared with what the server holds.
 */
package com.privomex.rider.activities

import android.view.View
import android.widget.TextView
import billing.PaymentGateway
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import com.privomex.rider.R
import com.privomex.rider.ratingMVP.AfterRideActivity
import com.privomex.rider.ride
import com.privomex.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class PayActivityTest {

    @Before
    fun setUp() {
        Phone.startServer()
        Phone.at(40.758, -73.9855, "Times Square", "New York, NY 10036")
        Phone.loggedIn()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun aFinishedRideIsPaidOnlyWhenTheCardIsChargedThenTheDriverIsRated() {
        // The ride is already complete on the server before the home screen opens, so its first
        // poll leads straight to payment.
        val bookingId = Phone.ride("accept", "start", "complete")
        val home = Robolectric.buildActivity(LandingScreen::class.java).setup().get()
        Phone.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val payment = Phone.opened(home, PaymentActivity::class.java)
        // The amount is formatted as a dollar sign followed by the booking's final amount as the
        // server stores it, for example "$6.00" for a stored "6.00".
        val amount = "$" + StandInServer.booking(bookingId)!!.finalAmount
        Phone.waitFor { payment.findViewById<TextView>(R.id.tvAmountRateDriver).text.toString() == amount }
        assertEquals("Times Square", payment.findViewById<TextView>(R.id.tvPickUpRatingDriver).text.toString())

        payment.findViewById<View>(R.id.btnPayDriver).performClick()
        val pay = Phone.opened(payment, PayActivity::class.java)
        assertEquals(amount, pay.findViewById<TextView>(R.id.tvPayAmount).text.toString())
        // The gateway has not yet approved anything, so this first attempt must fail and stay on
        // the checkout screen.
        pay.findViewById<View>(R.id.btnPay).performClick()
        assertEquals(pay.getString(R.string.payment_not_done), pay.findViewById<TextView>(R.id.tvPayStatus).text.toString())
        // The payment status is still "0" after the failed charge.
        assertEquals("0", StandInServer.booking(bookingId)!!.paymentStatus)

        // Approval is switched on here, after the failure, so the same button can be tried again
        // on the same screen.
        PaymentGateway.approvePayments()
        pay.findViewById<View>(R.id.btnPay).performClick()
        Phone.waitFor { shadowOf(pay).peekNextStartedActivity() != null }
        Phone.opened(pay, AfterRideActivity::class.java)
        assertEquals("1", StandInServer.booking(bookingId)!!.paymentStatus)
        // The transaction id recorded on the server carries the "txn_" prefix.
        assertTrue(StandInServer.booking(bookingId)!!.transactionId.startsWith("txn_"))
    }
}
