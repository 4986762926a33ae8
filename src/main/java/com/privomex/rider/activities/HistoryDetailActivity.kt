/*
 * Shows the details of one past ride, read from a serialized BookingHistory in the intent's "data"
 * extra and the list index in "position". onCreate builds a full-screen progress dialog, applies
 * typefaces, then initView fills the views from the booking at that index. The mail-invoice button
 * is shown only for status "5", and clicking it asks MailInvoicePresenterImp for the invoice by
 * booking id. The presenter answers through the MailInVoiceView callbacks: showLoader and
 * hideLoader drive the dialog, updateBookingsDetailView shows the result, and the failure
 * callbacks show toasts.
 */
package com.privomex.rider.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.privomex.rider.BeanForHistory.BookingHistory
import com.privomex.rider.MailInVoiceMvp.bean.MailInvoiceDataBean
import com.privomex.rider.MailInVoiceMvp.presenter.MailInvoicePresenterImp
import com.privomex.rider.MailInVoiceMvp.view.MailInVoiceView
import com.privomex.rider.R
import com.privomex.rider.TaxiApplication
import com.privomex.rider.utility.CircleTransform
import com.privomex.rider.utility.Common
import com.squareup.picasso.Picasso
import com.victor.loading.rotate.RotateLoading

import kotlinx.android.synthetic.main.history_detail_activity.*

import java.text.DecimalFormat

class HistoryDetailActivity : AppCompatActivity(), MailInVoiceView {

    /**
     * A response code of 409 replaces the presenter's message with a fixed string resource; a null
     * or any other code shows msg as given.
     */
    override fun updateBookingsDetailView(msg: String, mailInvoiceDataBean: MailInvoiceDataBean) {
        val code = mailInvoiceDataBean.code
        if (code != null && code == 409) {
            val message = getString(R.string.mail_invoice_nessage)
            Common.showDialog(this@HistoryDetailActivity, "", message, "", "")
        } else {
            Common.showDialog(this@HistoryDetailActivity, "", "" + msg, "", "")

        }
    }

    override fun failure() {
        Toast.makeText(this@HistoryDetailActivity, "Server Error", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the message first, then hands off to Common.callAfterLogOut.
     */
    override fun failureOnTokenExpried(msg: String?) {
        Toast.makeText(this@HistoryDetailActivity, msg, Toast.LENGTH_SHORT).show()
        Common.callAfterLogOut(this)
    }

    /**
     * Holds the whole booking list; position selects the one ride shown and is 0 when the extra is
     * absent.
     */
    private lateinit var allTripFeed: BookingHistory
    private lateinit var progressDialog: Dialog
    private lateinit var mailInVoicePresenterImp: MailInvoicePresenterImp
    private var position  :Int =0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history_detail_activity)
        allTripFeed = BookingHistory()
        // The non-null cast requires the "data" extra to be present and of this type, otherwise
        // onCreate throws.
        val data = intent.getSerializableExtra("data") as BookingHistory
        val mailInVoicePresenterImp = MailInvoicePresenterImp(this)
        this.mailInVoicePresenterImp = mailInVoicePresenterImp
        this.position = intent.getIntExtra("position",0)
        allTripFeed = data
        // The dialog cannot be dismissed by the user; only hideLoader, onPause and onBackPressed
        // close it.
        this.progressDialog =Dialog(this@HistoryDetailActivity, android.R.style.Theme_Translucent_NoTitleBar)
        this.progressDialog.setContentView(R.layout.custom_progress_dialog)
        this.progressDialog.setCancelable(false)
        setFonts()
        initView()
        mRlBackArrow.setOnClickListener {
            finish()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        try {
            // Always gives two decimals and at least one integer digit, so "12.5" is shown as
            // 12.50.
            val format = DecimalFormat("####0.00")
            if (allTripFeed.bookingdata?.data?.get(position)?.status == "5") {
                btMailInvoice.visibility = View.VISIBLE
            }
            try {
                // cancellation fee if one was charged, else the final amount of status "5", else the booked amount
                val amount: String =
                        if (allTripFeed.bookingdata?.data?.get(position)?.cancelled_status == "1" && allTripFeed.bookingdata?.data?.get(position)?.cancelled_fee?.toDouble()!! > 0) {
                            allTripFeed.bookingdata?.data?.get(position)?.cancelled_fee!!
                        } else {
                            if (allTripFeed.bookingdata?.data?.get(position)?.status == "5" && allTripFeed.bookingdata?.data?.get(position)?.finalAmount!=null) {
                                allTripFeed.bookingdata?.data?.get(position)?.finalAmount!!
                            }  else {
                                allTripFeed.bookingdata?.data?.get(position)?.amount!!
                            }
                        }
                // Only the exact string "0" hides the bill section; "0.00" is formatted and shown
                // as $0.00.
                if (amount != "0") {
                    tvTotalPrice.text = "$" + format.format(amount.toDouble())
                } else {
                    tvTotalPrice.text =""
                    bill_view.visibility =View.GONE
                    mtvTotalBill.visibility =View.GONE
                }
            } catch (e: Exception) {
            }

            // An exception anywhere from here on stops the remaining assignments, including the
            // click listener and the rating, and the outer catch hides it.
            tvDriverName.text = allTripFeed.bookingdata?.data?.get(position)?.driverdata?.data?.name
            tvCarType.text = "" + allTripFeed.bookingdata?.data?.get(position)?.driverdata?.data?.cardata?.carNo + " | " + allTripFeed.bookingdata?.data?.get(position)?.driverdata?.data?.cardata?.carName
            tvPassengers.text = allTripFeed.bookingdata?.data?.get(position)?.person
            tvPickUpLocation.text = allTripFeed.bookingdata?.data?.get(position)?.pickupArea
            tvService.text = allTripFeed.bookingdata?.data?.get(position)?.driverdata?.data?.cardata?.amenities
            tvDropLocation.text = allTripFeed.bookingdata?.data?.get(position)?.dropArea
            // The image URL is the driver image path joined directly to the image name, loaded at
            // 200x200 with the placeholder shown until it arrives.
            Picasso.with(this).load(allTripFeed.bookingdata?.data?.get(position)?.driverdata?.driverimagepath + allTripFeed.bookingdata?.data?.get(position)?.driverdata?.data?.image).placeholder(R.drawable.default_lux_image).resize(200, 200).transform(CircleTransform()).into(img_add_image)
            // set mail Invoice onClick Listener
            btMailInvoice.setOnClickListener {

                // The presenter is called only when Common reports a network; otherwise the user
                // gets a toast and no request is made.
                if (Common.isNetworkAvailable(this)) {
                    var id =allTripFeed.bookingdata?.data?.get(position)?.id
                    mailInVoicePresenterImp.getMailInvoice(id.toString())
                } else {
                    Toast.makeText(this, getString(R.string.network_prob_msg), Toast.LENGTH_LONG).show()
                }
            }
            // The rating string is parsed to a float, falling back to 0 when it is missing.
            driverRate.rating =allTripFeed.bookingdata?.data?.get(position)?.driverdata?.data?.rating?.toFloat()  ?:0f

        }catch (e: Exception){
        }

    }

    /**
     * Every view gets the medium-light face except the total-bill label, which uses the Book face.
     */
    private fun setFonts() {
        tvDriverName.typeface = TaxiApplication.gotamRoundedMediumLight
        tvCarType.typeface = TaxiApplication.gotamRoundedMediumLight
        tvPassengers.typeface = TaxiApplication.gotamRoundedMediumLight
        tvTotalPrice.typeface = TaxiApplication.gotamRoundedMediumLight
        tvService.typeface = TaxiApplication.gotamRoundedMediumLight
        tvPickUpLocation.typeface = TaxiApplication.gotamRoundedMediumLight
        tvDropLocation.typeface = TaxiApplication.gotamRoundedMediumLight
        from_tv.typeface = TaxiApplication.gotamRoundedMediumLight
        to_tv.typeface = TaxiApplication.gotamRoundedMediumLight
        mTvService.typeface = TaxiApplication.gotamRoundedMediumLight
        mtvTotalBill.typeface = TaxiApplication.gotamRoundedBook
        btMailInvoice.typeface = TaxiApplication.gotamRoundedMediumLight
        mTvDateTime.typeface = TaxiApplication.gotamRoundedMediumLight
    }

    /**
     * Stops the spinner along with the dialog so the RotateLoading inside it does not keep
     * running.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (progressDialog.isShowing) {
            progressDialog.cancel()
            progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)!!.stop()
        }
        finish()
    }

    /**
     * Relies on custom_progress_dialog containing rotateloadingRegister; the non-null assertion
     * throws otherwise.
     */
    override fun showLoader() {

        this.progressDialog.show()
        this.progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)!!.start()
    }

    override fun hideLoader() {

        this.progressDialog.cancel()
        this.progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)!!.stop()
    }

    /**
     * Closes a still-visible loader when the activity leaves the foreground, stopping its spinner.
     */
    override fun onPause() {
        super.onPause()
        if (progressDialog.isShowing) {
            progressDialog.cancel()
            progressDialog.findViewById<RotateLoading>(R.id.rotateloadingRegister)!!.stop()
        }
    }

}
