/*
 * Shows the fare to pay for one booking and hands it on to payment. onCreate reads the booking id,
 * cancel price and haveToPay from the launching intent, shows a blocking progress dialog and asks
 * the presenter for the booking's details. The presenter answers through updateBookingsDetailView,
 * which hides the dialog, fills the car, route, driver and amount views and stores the amount to
 * pay; onTokenExpired is its other callback. The pay button forwards the booking id, cancel price
 * and that amount to PayActivity, so the amount is 0.0 until the details have arrived.
 */
package com.privomex.rider.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.privomex.rider.GetBookingDetailMVP.Bean.Bookeddriverdata
import com.privomex.rider.GetBookingDetailMVP.PresenterImp.GetBookingsPresenterImp
import com.privomex.rider.GetBookingDetailMVP.View.GetBookedDriverDataView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.squareup.picasso.Picasso
import com.victor.loading.rotate.RotateLoading

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.payment_activity.*

import java.text.DecimalFormat

class PaymentActivity : AppCompatActivity(),GetBookedDriverDataView {
    private var driverImage: String = ""
    private var context: Context? = null
    private lateinit var progressDialog: Dialog
    private lateinit var getBookingsDetailsImp: GetBookingsPresenterImp
    private var bookingId: String = ""
    private var token: String = ""
    /**
     * "0.00" means no cancellation charge; any other value makes the cancel price the amount shown
     * and paid.
     */
    private var cancelPrice: String = "0.00"
    /**
     * Set only in updateBookingsDetailView; until it runs the pay button sends 0.0.
     */
    private var amountToPay: Double = 0.0
    private var haveToPay: String = ""
    private var driverId: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_activity)
        // A translucent dialog with no title bar covers the screen while loading, and
        // setCancelable(false) stops the back key from dismissing it.
        progressDialog = Dialog(this@PaymentActivity, android.R.style.Theme_Translucent_NoTitleBar)
        progressDialog.setContentView(R.layout.custom_progress_dialog)
        progressDialog.setCancelable(false)
        getBookingsDetailsImp = GetBookingsPresenterImp(this@PaymentActivity)
        bookingId = intent.getStringExtra("bookingId")
        cancelPrice = intent.getStringExtra("cancelPrice")
        // An empty extra is turned into "0.00" so the check in updateBookingsDetailView treats it
        // as no cancellation charge.
        if(cancelPrice==""){
            cancelPrice="0.00"
        }
        haveToPay = intent.getStringExtra("haveToPay")
        setView()
        setFonts()
        setClickListner()
    }

    private fun setFonts() {
        tvCarNameRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvCarTypeRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvDropUpRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvPickUpRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        tvAmountRateDriver.typeface = TaxiApplication.gotamRoundedBook
        tvNameRatingDriver.typeface = TaxiApplication.gotamRoundedBook
        pick_add_tv.typeface = TaxiApplication.gotamRoundedBook

    }

    private fun setView() {
        // When offline no request is sent and the dialog is not shown, so the views stay empty and
        // amountToPay stays 0.0.
        if(Common.isNetworkAvailable(this)){
            progressDialog.show()
            progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.start()
            getBookingsDetailsImp.getDataForBookingDetails(bookingId)
        }else{
            Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
        }

    }

    private fun setClickListner() {
        btnPayDriver.setOnClickListener {
            val intent = Intent(this@PaymentActivity, PayActivity::class.java)
            intent.putExtra("bookingId",bookingId)
            intent.putExtra("cancelPrice",cancelPrice)
            intent.putExtra("amount",amountToPay)
            startActivity(intent)
        }
    }

    /**
     * The presenter's success callback; it also replaces bookingId with the id from the response,
     * which the pay button then sends.
     */
    @SuppressLint("SetTextI18n")
    override fun updateBookingsDetailView(msg: String, bookingData: Bookeddriverdata) {
        try {
            progressDialog.cancel()
            progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.stop()
            tvCarNameRatingDriver.text = bookingData.driverdata?.data?.cardata?.carName
            tvCarTypeRatingDriver.text = bookingData.driverdata?.data?.cardata?.carNo
            tvDropUpRatingDriver.text = bookingData.bookingdata?.data?.get(0)?.dropArea
            tvPickUpRatingDriver.text = bookingData.bookingdata?.data?.get(0)?.pickupArea
            // With cancelPrice "12.5" the label shows "$12.5" as given and amountToPay is 12.5;
            // with "0.00" a finalAmount of "12.5" is shown as "$12.50" through the "####0.00"
            // pattern.
            if (cancelPrice != "0.00") {
                tvAmountRateDriver.text = "$" + cancelPrice
                println("Value: " + DecimalFormat("####0.00").format(cancelPrice.toDouble()))
                amountToPay = cancelPrice.toDouble()
            } else {
                val df_twoPlaces = DecimalFormat("####0.00")
                tvAmountRateDriver.text = "$" + df_twoPlaces.format(bookingData.bookingdata?.data?.get(0)?.finalAmount?.toDouble())
                println("Value: " + df_twoPlaces.format(bookingData.bookingdata?.data?.get(0)?.finalAmount?.toDouble()))
                // A missing finalAmount falls back to "0.00", giving 0.0.
                amountToPay = (bookingData.bookingdata?.data?.get(0)?.finalAmount ?: "0.00").toDouble()
            }
            tvNameRatingDriver.text = bookingData.driverdata?.data?.name
            // The string template turns a null driverId into the text "null".
            driverId = "${bookingData.driverdata?.data?.driverId}"
            bookingId = "${bookingData.bookingdata?.data?.get(0)?.id}"
            // The image URL is the image path joined with the file name; the picture is resized to
            // 200x200 and passed through CircleTransform before it is shown.
            Picasso.with(this@PaymentActivity).load("${bookingData.driverdata?.driverimagepath}${bookingData.driverdata?.data?.image}").resize(200, 200)
                    .transform(CircleTransform()).into(findViewById<CircleImageView>(R.id.imgRatingDriver))
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the dialog and stops the spinner when the screen leaves the foreground.
        if (progressDialog.isShowing) {
            progressDialog.cancel()
            progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)?.stop()
        }
    }

    override fun onTokenExpired(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // After the message, Common.callAfterLogOut is called with this activity.
        Common.callAfterLogOut(this)
    }

    /**
     * The empty body with no super call makes the back key do nothing on this screen.
     */
    override fun onBackPressed() {
    }
}
